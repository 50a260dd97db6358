package rajawali.framework;

public final class R
{
	/**
	 * Class featuring references to static resources
	 */
	public static final class raw
	{
		public static final int blur_fragment_shader = 2131230720;
		public static final int copy_fragment_shader = 2131230721;
		public static final int fog_fragment_shader = 2131230723;
		public static final int grey_scale_fragment_shader = 2131230724;
		public static final int minimal_vertex_shader = 2131230725;
		public static final int sepia_fragment_shader = 2131230726;
	}
}
