/*
 * Shows the server's "Abstract wallpaper" list in a three-column grid and loads more pages as the
 * user scrolls. onCreateView builds the grid and the queue, then, when online, calls getImages()
 * for the first page; the scroll listener later calls getImages_more() with an incremented
 * currentPage. Each answer is parsed into Model items keyed by guid and appended to the adapter,
 * followed by a loading footer while pages remain. isLoading and isLastPage are set here and read
 * by the listener, which holds back further requests while one is in flight or after the last
 * page.
 */
package com.prisanex.auto.mover.lockscreen.Category;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prisanex.auto.mover.lockscreen.Adapter.AdapterAll2mainpagination;
import com.prisanex.auto.mover.lockscreen.MOdels.Model;
import com.prisanex.auto.mover.lockscreen.MOdels.Off_Models;
import com.prisanex.auto.mover.lockscreen.Pagination.PaginationScrollListenerGrid;
import com.prisanex.auto.mover.lockscreen.R;
import com.prisanex.auto.mover.lockscreen.conectivity.AppStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbstractFragment extends Fragment {
    /**
     * The server's key for this fragment's wallpapers; each other category's fragment sets its own.
     */
    String category = "Abstract wallpaper";
    AdapterAll2mainpagination adapter;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    /**
     * One queue for all of this view's page requests, cancelled and stopped when the view is
     * destroyed.
     */
    RequestQueue requestQueue;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Pages up to 5 get a loading footer; isLastPage is set once a page above 5 loads, and then
     * scrolling asks for no more.
     */
    private int TOTAL_PAGES = 5;
    private int currentPage =1;
    /**
     * Static, so every instance of this fragment shares it; each answer replaces it with a new
     * list before handing it to the adapter.
     */
    private static ArrayList<Model> modeList;
    private static final int PAGE_START = 1;
    private static ArrayList<Model> modeList1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_abstract, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog stays up until the first page answers or fails, or the device turns out to be
        // offline.
        progressDialog.show();
        bitmaps.clear();
        recyclerView = view.findViewById(R.id.RecyclerAbstract);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The grid's own size does not depend on its contents, so adding items does not resize the
        // RecyclerView.
        recyclerView.setHasFixedSize(true);
        adapter = new AdapterAll2mainpagination(getActivity());
        recyclerView.setAdapter(adapter);
        requestQueue = Volley.newRequestQueue(getActivity());

        // When offline no request is sent and the grid stays empty, but the scroll listener is
        // still attached below.
        if (AppStatus.getInstance(getContext()).isOnline()) {
            getImages();
        } else {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Please Connect to Internet for more Wallpapers", Toast.LENGTH_SHORT).show();
        }
        recyclerView.addOnScrollListener(new PaginationScrollListenerGrid(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the listener asks for nothing more until the answer or
                // error clears it; the first load-more moves currentPage from 1 to 2 and requests
                // items=2.
                isLoading = true;
                currentPage += 1;
                if(currentPage>1) {
                    Log.i("more", " " + currentPage);

                    getImages_more(currentPage);

                }
            }

            @Override
            public int getTotalPageCount() {
                // While a page loads, and after the last page, scrolling asks for no more.
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
       return  view;
    }


    ArrayList<Off_Models> bitmaps = new ArrayList<>();

    private void getImages() {
        StringRequest stringRequest = new StringRequest("http://wallpapers.example/App/wp-content/wallpaper-apis/Best-HD-Wallpapers-&-Screen-Locks/16-20-categories/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The array is read under the category's key; a missing key raises
                    // JSONException and shows the network error toast.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray(category);
                    modeList=new ArrayList<>();
                    modeList.clear();
                    for(int count=0;count<jsonArray.length();count++)
                    {
                        // Each element must carry a "guid" string; one without it raises
                        // JSONException, so the whole page is dropped with the error toast.
                        JSONObject object=jsonArray.getJSONObject(count);
                        Model mod =new Model(
                                object.getString("guid"),category
                        );
                        modeList.add(mod);
                    }
                    adapter.addAll(modeList);
                    // currentPage is still 1 here, so the first page always gets a loading footer.
                    if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                    else isLastPage = true;


                    progressDialog.dismiss();
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Network Error...", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Network Error...", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        });
        // Allows 60 seconds per attempt with Volley's default retry count and backoff; pages
        // loaded by getImages_more() keep the default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the fragment lets onDestroyView() cancel these requests by the same tag.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
    /**
     * The parameter shadows the field, so the footer check below uses the page that was requested.
     */
    private void getImages_more(final int currentPage) {
        String url="http://wallpapers.example/App/wp-content/wallpaper-apis/Best-HD-Wallpapers-&-Screen-Locks/16-20-categories/index.php?items="+currentPage;

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so the next scroll can request again whether or not this
                // page parses.
                isLoading = false;
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray(category);
                    modeList = new ArrayList<>();
                    for (int count = 0; count < jsonArray.length(); count++) {
                        JSONObject object = jsonArray.getJSONObject(count);
                        Model mod = new Model(
                                object.getString("guid"), category
                        );
                        modeList.add(mod);
                    }
                    adapter.addAll(modeList);
                    // Pages 2 to 5 each add a footer; when page 6 answers, isLastPage becomes true
                    // and no footer is added.
                    if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                    else isLastPage = true;

                    progressDialog.dismiss();
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Network Error...", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                Toast.makeText(getActivity(), "Network Error...", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });

        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on their way are dropped, since this view and its activity are gone.
        requestQueue.cancelAll(this);
        // stop() ends this queue's dispatching, and onCreateView builds a new queue if the view is
        // created again.
        requestQueue.stop();
        // This also covers a view that goes away while the first page is still loading.
        progressDialog.dismiss();
    }
}
