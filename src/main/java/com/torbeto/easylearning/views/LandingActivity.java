/*
 * Hosts the signed-in home screen: a drawer menu, a toolbar and a fragment area whose content
 * depends on the stored user's enrolment flag. onCreate reads the first stored ResultBean, wires
 * views and the drawer, then getUserProfile fetches fresh profile data with that row's token and
 * id. A successful reply replaces the stored row and setViews picks the fragment and fills the
 * drawer header. Child fragments report what is showing through setSelectedFragment, which sets
 * the toolbar title and steers onBackPressed; isRefresh reruns the profile fetch.
 */
package com.torbeto.easylearning.views;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torbeto.easylearning.R;
import com.torbeto.easylearning.application.MyApplication;
import com.torbeto.easylearning.callback.FragmentBackClick;
import com.torbeto.easylearning.callback.RefreshLandingScreenCallback;
import com.torbeto.easylearning.config.ApplicationConstants;
import com.torbeto.easylearning.realm.controller.RealmController;
import com.torbeto.easylearning.realm.models.registration.RegistrationModel;
import com.torbeto.easylearning.realm.models.registration.ResultBean;
import com.torbeto.easylearning.utils.Presenter;
import com.torbeto.easylearning.utils.Utils;
import com.torbeto.easylearning.views.video_downloading.home.EnrollOptionsFragment;
import com.torbeto.easylearning.views.video_downloading.home.OnlineVideoListingFragment;
import com.torbeto.easylearning.views.video_downloading.home.SubjectListingFragment;

import io.realm.Realm;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LandingActivity extends AppCompatActivity implements ApplicationConstants, View.OnClickListener, FragmentBackClick, RefreshLandingScreenCallback {

    private ProgressBar progressBar;
    /**
     * Cached stored user row; getUserProfile needs its auth token and id, and setViews reloads it
     * after each successful fetch.
     */
    private ResultBean resultBean;
    private Realm realm;
    private Presenter presenter;
    private DrawerLayout drawerLayout;
    private LinearLayout downloadFilesOnline;
    private Toolbar toolbar;
    /**
     * Time in milliseconds of the last back press on a root screen, starting at 0 so the first
     * press only shows the toast.
     */
    private long backPressed;
    /**
     * Used only for its type in onBackPressed and setSelectedFragment; until a fragment reports
     * itself, back behaves as on the subject list.
     */
    private Fragment selectedFragment=new SubjectListingFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_landing);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The realm is read here before getUserProfile runs, because that call sends this row's
        // token and id.
        realm= RealmController.with(this).getRealm();
        resultBean =realm.where(ResultBean.class).findFirst();
        presenter=new Presenter(this);
        initViews();
        // Must follow initViews, since it uses the toolbar that initViews looks up.
        setupNavigation();
        getUserProfile();

    }

    @Override
    public void onBackPressed() {
        // Root screens need two presses within 2000 ms to exit: a press at 10000 then one at 11500
        // passes 12000 > 11500 and finishes, while one at 13000 shows the toast again and restarts
        // the window.
        if (selectedFragment instanceof SubjectListingFragment||selectedFragment instanceof EnrollOptionsFragment){
            if (backPressed + 2000 > System.currentTimeMillis()) {
                finish();
            }else {
                Toast.makeText(this,"Press once again to exit",Toast.LENGTH_SHORT).show();
            } backPressed = System.currentTimeMillis();
        }else if (selectedFragment instanceof OnlineVideoListingFragment){
            // Returns to the previous fragment, as each showFragment call adds a back-stack entry.
            getSupportFragmentManager().popBackStack();

        }
    }

    private void initViews() {
        drawerLayout=findViewById(R.id.drawerLayout);
        progressBar=findViewById(R.id.progressBar);
        downloadFilesOnline=findViewById(R.id.downloadFilesOnline);
        toolbar=findViewById(R.id.toolbar);
        findViewById(R.id.logoutLinearLayout).setOnClickListener(this);
        findViewById(R.id.downloadFilesOnline).setOnClickListener(this);
    }

    private void setViews() {
        // Reads the row again because the fetch has just deleted and rewritten it, so the earlier
        // object is no longer the stored one.
        resultBean=realm.where(ResultBean.class).findFirst();
        // Enrolled users (flag 1) get the download menu item and the subject list; any other value
        // hides it and shows enrolment options.
        if (resultBean.getIs_enrolled()==1){
            downloadFilesOnline.setVisibility(View.VISIBLE);
            showFragment(new SubjectListingFragment());
        }else{
            downloadFilesOnline.setVisibility(View.GONE);
            showFragment(new EnrollOptionsFragment());
        }
        TextView userNameView=findViewById(R.id.userNameTextView);
        TextView emailView=findViewById(R.id.emailTextView);
        // Null fields are skipped so the header keeps its layout text.
        if (resultBean.getFirstname()!=null)
            userNameView.setText(resultBean.getFirstname());
        if (resultBean.getEmail()!=null)
            emailView.setText(resultBean.getEmail());
    }

    private void setupNavigation() {
        drawerLayout=findViewById(R.id.drawerLayout);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle( this,
                drawerLayout, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the built-in indicator off, toolbar navigation clicks go to the listener below, and
        // the custom hamburger icon set at the end is drawn instead.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same icon both opens and closes the drawer from the start edge.
                if(drawerLayout.isDrawerOpen(GravityCompat.START)){
                    drawerLayout.closeDrawer(GravityCompat.START);
                }else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_hamburger_icon);
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.logoutLinearLayout:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START))
                        drawerLayout.closeDrawer(GravityCompat.START);
                    // The drawer is closed first so the confirmation is not shown over an open
                    // menu.
                    presenter.twoButtonAlert(true,"Confirm Action","Are you sure want to logout ?");
                    break;

                case R.id.downloadFilesOnline:
                    drawerLayout.closeDrawer(GravityCompat.START);
                    // Each click pushes a new subject list onto the back stack, even if one is
                    // already showing.
                    showFragment(new SubjectListingFragment());
                    break;
            }
        }


    public void showFragment(Fragment fragment){
        // The four fade animations cover enter, exit, pop-enter and pop-exit, so back-stack pops
        // fade too.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in,R.anim.fade_out,R.anim.fade_in,R.anim.fade_out)
                .replace(R.id.frameLayout,fragment)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public void setSelectedFragment(Fragment selectedFragment) {
        // Called by child fragments; the toolbar title follows the type, with every type other
        // than the two listed shown as "Subjects".
        this.selectedFragment=selectedFragment;
        if (this.selectedFragment instanceof OnlineVideoListingFragment){
            toolbar.setTitle("Classes");
        }else if (this.selectedFragment instanceof EnrollOptionsFragment){
            toolbar.setTitle("Enroll");
        } else{
            toolbar.setTitle("Subjects");
        }
    }

    private void getUserProfile() {
        // Offline, only a toast appears and the screen keeps whatever the stored row already gave
        // it.
        if (!Utils.isNetworkConnected(getApplication())){
            Toast.makeText(this,R.string.no_internet,Toast.LENGTH_LONG).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The token is sent as a Bearer authorization value along with the stored user id.
        MyApplication.get(getApplication()).getRetrofitService().activateUser("Bearer "+resultBean.getAuth_token(), resultBean.getId())
                .enqueue(new Callback<RegistrationModel>() {
                    @Override
                    public void onResponse(Call<RegistrationModel> call, Response<RegistrationModel> response) {
                        RegistrationModel model = response.body();
                        // The spinner is hidden before any branch so it never stays up after a
                        // reply.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (response.code() == HTTP_CALL_SUCCESS) {
                            if (model!=null) {
                                if (model.getStatus() == API_SUCCESS) {
                                    // All ResultBean rows are removed before the new one is
                                    // written, so findFirst in setViews can only return the fresh
                                    // profile.
                                    realm.beginTransaction();
                                    realm.delete(ResultBean.class);
                                    realm.commitTransaction();
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(model.getResult());
                                    realm.commitTransaction();
                                    setViews();
                                } else if (model.getStatus() == API_FAILURE) {
                                    // Failure and unknown statuses both show the server's own
                                    // message.
                                    presenter.singleButtonAlert(getString(R.string.warning_title), model.getMessage(), STAY_ALERT_KEY);
                                } else {
                                    presenter.singleButtonAlert(getString(R.string.warning_title), model.getMessage(), STAY_ALERT_KEY);
                                }
                            } else {
                                // An HTTP success with no parsable body gets the generic error
                                // text.
                                presenter.singleButtonAlert(getString(R.string.warning_title), getString(R.string.something_went_wrong), STAY_ALERT_KEY);
                            }
                        } else {
                            presenter.singleButtonAlert(getString(R.string.warning_title), getString(R.string.something_went_wrong), STAY_ALERT_KEY);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationModel> call, Throwable t) {
                        presenter.singleButtonAlert(getString(R.string.warning_title), getString(R.string.something_went_wrong), STAY_ALERT_KEY);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    public void isRefresh(boolean isRefresh) {
        getUserProfile();
    }
}
