/*
 * Hosts a single category screen chosen by the "fragName" extra of the starting intent. onCreate
 * sets the action-bar title and up button, reads the name and, on first creation, calls
 * openFragment(). openFragment() walks an exact, case-sensitive chain of names and adds the
 * matching fragment to llContainer. A name that matches none leaves the container empty, and
 * pressing up finishes the activity.
 */
package com.prisanex.auto.mover.lockscreen.Category;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.prisanex.auto.mover.lockscreen.R;

public class ActivityCategoryMain extends AppCompatActivity
{
    LinearLayout llContainer;
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.llContainer, since every branch of openFragment() adds into
        // it.
        setContentView(R.layout.activity_category_main);
        // The action bar is absent when the theme provides none, so the title and up arrow are
        // only set when it exists.
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setTitle("Best HD Wallpaper");
            // This shows the arrow whose press arrives as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        llContainer=findViewById(R.id.llContainer);
         // getExtras() returns null for an intent with no extras, so callers must pass at least
         // one; getString gives null when "fragName" itself is missing.
         type=getIntent().getExtras().getString("fragName");
        // After recreation the FragmentManager restores the fragment that was shown.
        if (savedInstanceState == null) openFragment();
    }

    /**
     * Runs at most once per fresh start because onCreate skips it when restoring, so the container
     * never gets a second fragment from here.
     */
    private void openFragment() {

        // String.valueOf turns a null type into the text "null", and TextUtils.equals compares
        // exactly, so a missing or differently cased name such as "city" matches no branch.
        if (TextUtils.equals(String.valueOf(type), "City")) {
            FragmentManager fm = getSupportFragmentManager();
            CityFragment fragment = new CityFragment();
            // commit() only schedules the transaction; the fragment's view is created after
            // onCreate returns.
            fm.beginTransaction().add(R.id.llContainer, fragment).commit();

        }
            else if (TextUtils.equals(String.valueOf(type),"Abstract"))
            {
                FragmentManager fm = getSupportFragmentManager();
                // The name here is a screen key, while AbstractFragment requests the server list
                // under its own key, "Abstract wallpaper".
                AbstractFragment fragment = new AbstractFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Animal"))
            {
                FragmentManager fm = getSupportFragmentManager();
                // Every branch follows the same steps: a new fragment instance, one add into
                // R.id.llContainer, then commit; the first matching name ends the chain.
                AnimalFragment fragment = new AnimalFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Animated"))
            {
                FragmentManager fm = getSupportFragmentManager();
                AnimatedFragment fragment = new AnimatedFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Antique"))
            {
                FragmentManager fm = getSupportFragmentManager();
                AntiqueFragment fragment = new AntiqueFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Autumn"))
            {
                FragmentManager fm = getSupportFragmentManager();
                AutumnFragment fragment = new AutumnFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Birds"))
            {
                FragmentManager fm = getSupportFragmentManager();
                BirdsFragment fragment = new BirdsFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Boys"))
            {
                FragmentManager fm = getSupportFragmentManager();
                BoysFragment fragment = new BoysFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Cars"))
            {
                FragmentManager fm = getSupportFragmentManager();
                CarsFragment fragment = new CarsFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Colorful"))
            {
                FragmentManager fm = getSupportFragmentManager();
                ColorfulFragment fragment = new ColorfulFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Fashion"))
            {
                FragmentManager fm = getSupportFragmentManager();
                FashionFragment fragment = new FashionFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Feature"))
            {
                FragmentManager fm = getSupportFragmentManager();
                FeatureFragment fragment = new FeatureFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Flowers"))
            {
                FragmentManager fm = getSupportFragmentManager();
                FlowersFragment fragment = new FlowersFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }
            else  if (TextUtils.equals(String.valueOf(type),"Friendship"))
            {
                FragmentManager fm = getSupportFragmentManager();
                // Adding a category means adding a branch with its name and a fragment class;
                // spelling and case must match what callers put in "fragName".
                FriendshipFragment fragment = new FriendshipFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Funny"))
            {
                FragmentManager fm = getSupportFragmentManager();
                FunnyFragment fragment = new FunnyFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Girls"))
            {
                FragmentManager fm = getSupportFragmentManager();
                GirlsFragment fragment = new GirlsFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Imagination"))
            {
                FragmentManager fm = getSupportFragmentManager();
                ImaginationFragment fragment = new ImaginationFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Love"))
            {
                FragmentManager fm = getSupportFragmentManager();
                // Fragments are added without a tag or back-stack entry, so pressing back leaves
                // the activity rather than removing the fragment.
                LoveFragment fragment = new LoveFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Nature"))
            {
                FragmentManager fm = getSupportFragmentManager();
                NatureFragment fragment = new NatureFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Oceans"))
            {
                FragmentManager fm = getSupportFragmentManager();
                OceansFragment fragment = new OceansFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Quotes"))
            {
                FragmentManager fm = getSupportFragmentManager();
                QuotesFragment fragment = new QuotesFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Scary"))
            {
                FragmentManager fm = getSupportFragmentManager();
                ScaryFragment fragment = new ScaryFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Seasons"))
            {
                FragmentManager fm = getSupportFragmentManager();
                SeasonsFragment fragment = new SeasonsFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Smoke"))
            {
                FragmentManager fm = getSupportFragmentManager();
                SmokeFragment fragment = new SmokeFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            } else  if (TextUtils.equals(String.valueOf(type),"Technology"))
            {
                FragmentManager fm = getSupportFragmentManager();
                // This is the last of 25 names, so an unmatched name is compared 25 times and then
                // falls through with no fragment, log or message.
                TechnologyFragment fragment = new TechnologyFragment();
                fm.beginTransaction().add(R.id.llContainer,fragment).commit();
            }

        }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes this activity and returns to whatever started it; super still
        // runs, and its result is returned.
        if(item.getItemId()==android.R.id.home) this.finish();
        return super.onOptionsItemSelected(item);
    }
}
