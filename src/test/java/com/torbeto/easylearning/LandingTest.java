/*
 * Robolectric tests that drive LandingActivity against the stub API server, for an enrolled user
 * and for a user who is not enrolled. Each test asks the app's own Retrofit service to log in a
 * known number, stores the returned user in Realm, then builds and sets up the activity and waits
 * for the expected fragment to appear in frameLayout. The helpers share the landing and controller
 * fields, so open must run before any helper that reads them. changeStoredUser edits the stored
 * user in a Realm transaction to steer what the next request sends, such as the stream id or the
 * auth token. Later tests leave the screen while a request is still running and then idle, to
 * check that late answers do not crash the app.
 */
package com.torbeto.easylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbeto.easylearning.application.MyApplication;
import com.torbeto.easylearning.realm.models.registration.ResultBean;
import com.torbeto.easylearning.views.LandingActivity;
import com.torbeto.easylearning.views.LoginActivity;
import com.torbeto.easylearning.views.SessionExpiredDialog;
import com.torbeto.easylearning.views.VideoPlayActivity;
import com.torbeto.easylearning.views.video_downloading.home.AttachmentAdapter;
import com.torbeto.easylearning.views.video_downloading.home.EnrollOptionsFragment;
import com.torbeto.easylearning.views.video_downloading.home.OnlineVideoListingFragment;
import com.torbeto.easylearning.views.video_downloading.home.SubjectListingFragment;
import com.torbeto.easylearning.views.video_downloading.model.OnlineVideosListEntity;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.ApiServer;

/** Landing, enrol, subjects, classes, playback, log out and session expiry for a stored user. */
public class LandingTest extends AppHarness {

    /**
     * Kept so that leave() can drive the same activity through pause, stop and destroy.
     */
    private ActivityController<LandingActivity> controller;
    /**
     * Set by open(); every helper that reads views or fragments relies on it.
     */
    private LandingActivity landing;

    /**
     * Runs the login call synchronously on the test thread. Retrofit gives a null body for an
     * unsuccessful answer, so a refused number fails here with a NullPointerException instead of
     * returning null.
     */
    private static ResultBean signIn(String number) throws IOException {
        return MyApplication.get(RuntimeEnvironment.getApplication()).getRetrofitService().login(number).execute().body().getResult();
    }

    /**
     * copyToRealmOrUpdate replaces any stored user that has the same primary key, so signing in
     * the same number twice leaves one stored user.
     */
    private static void store(ResultBean user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
    }

    /**
     * The user is stored before the activity is built, so the account already exists when setup()
     * creates, starts and resumes the screen. The wait then covers the fragment that the screen
     * picks once its own requests answer.
     */
    private <T extends Fragment> T open(String number, Class<T> fragmentClass) throws IOException {
        store(signIn(number));
        landing = (controller = Robolectric.buildActivity(LandingActivity.class).setup()).get();
        return waitForFragment(fragmentClass);
    }

    /**
     * The lambda can only report whether the fragment is there, so the fragment is looked up again
     * to return it. The wait ends only when the fragment is of the exact class asked for, and an
     * earlier fragment of another class does not count.
     */
    private <T extends Fragment> T waitForFragment(Class<T> fragmentClass) {
        waitUntil(() -> fragmentClass.isInstance(landing.getSupportFragmentManager().findFragmentById(R.id.frameLayout)));
        return fragmentClass.cast(landing.getSupportFragmentManager().findFragmentById(R.id.frameLayout));
    }

    /**
     * Counts the child views that are laid out, not the adapter's items, so size must equal the
     * number of rows shown on screen.
     */
    private static RecyclerView waitForList(Fragment fragment, int size) {
        RecyclerView recyclerView = fragment.requireView().findViewById(R.id.recyclerView);
        // The adapter is null until the fragment's first answer arrives, which is why that is
        // checked before the row count.
        waitUntil(() -> recyclerView.getAdapter() != null && recyclerView.getChildCount() == size);
        return recyclerView;
    }

    /**
     * position indexes the attached child views. Idling runs whatever the click posted, such as a
     * fragment transaction.
     */
    private static void tapRow(RecyclerView recyclerView, int position) {
        recyclerView.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws NullPointerException if the toolbar has no title.
     */
    private String toolbarTitle() {
        return ((Toolbar) landing.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * storedUser() hands back the stored object itself, so the change edits it in place. The
     * transaction is needed because the Realm store rejects writes made outside one.
     */
    private static void changeStoredUser(java.util.function.Consumer<ResultBean> change) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        change.accept(storedUser());
        realm.commitTransaction();
    }

    /** Leaves the app: the system destroys the landing screen and its fragments. */
    private void leave() {
        controller.pause().stop().destroy();
    }

    /** Runs the main looper for a second, while answers that change nothing on screen arrive. */
    private static void idleForASecond() {
        // The deadline is wall-clock time, so waitUntil keeps running the looper for about 1000 ms
        // while background answers arrive.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the frames in which a device's draw pass slides the drawer (computeScroll). */
    private static void settle(DrawerLayout drawer) {
        // Each call gives 60 frames of 16 ms, which is 960 ms of main-looper time. computeScroll
        // after each frame moves the drawer's scroller forward, because nothing draws the view in
        // these tests.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void enrolledUserSeesProfileAndSubjectsAndTheDrawerToggles() throws IOException {
        // For the enrolled number the server returns three subjects, and the second one is
        // Physics.
        SubjectListingFragment subjects = open(ENROLLED_NUMBER, SubjectListingFragment.class);
        RecyclerView grid = waitForList(subjects, 3);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Physics", ((TextView) grid.getChildAt(1).findViewById(R.id.categoryNameTextView)).getText().toString());
        assertEquals("Subjects", toolbarTitle());
        assertEquals("Anu Thomas", ((TextView) landing.findViewById(R.id.userNameTextView)).getText().toString());
        assertEquals("anu.thomas@example.com", ((TextView) landing.findViewById(R.id.emailTextView)).getText().toString());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.downloadFilesOnline).getVisibility());

        Toolbar toolbar = landing.findViewById(R.id.toolbar);
        // The navigation (hamburger) button is the toolbar's ImageButton child. If there were more
        // than one, the scan would keep the last one found.
        View hamburger = null;
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                hamburger = toolbar.getChildAt(i);
        DrawerLayout drawer = landing.findViewById(R.id.drawerLayout);
        // The drawer's state only changes after the slide has run, so settle() is needed before
        // each check.
        hamburger.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        hamburger.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void notEnrolledUserSeesEnrollWithoutTheDownloadEntryUntilEnrolled() throws IOException {
        open(NOT_ENROLLED_NUMBER, EnrollOptionsFragment.class);
        assertEquals("Enroll", toolbarTitle());
        assertEquals(View.GONE, landing.findViewById(R.id.downloadFilesOnline).getVisibility());
        assertEquals("Rahul Nair", ((TextView) landing.findViewById(R.id.userNameTextView)).getText().toString());

        // the stored account becomes one that the server has enrolled, and the profile is reloaded
        ResultBean enrolled = signIn(ENROLLED_NUMBER);
        // The id and token of the enrolled account are put on the stored user, so the profile
        // reload that follows fetches an enrolled account.
        changeStoredUser(user -> {
            user.setId(enrolled.getId());
            user.setAuth_token(enrolled.getAuth_token());
        });
        // The reload must swap the Enroll screen for the subject list and show the drawer's
        // download entry.
        landing.isRefresh(true);
        waitForFragment(SubjectListingFragment.class);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.downloadFilesOnline).getVisibility());
    }

    @Test
    public void backExitsOnASecondPressAndPopsFromTheClassList() throws IOException {
        SubjectListingFragment subjects = open(ENROLLED_NUMBER, SubjectListingFragment.class);
        tapRow(waitForList(subjects, 3), 0);
        waitForFragment(OnlineVideoListingFragment.class);
        assertEquals("Classes", toolbarTitle());
        // From the class list, back pops to the subject list and restores its title.
        landing.onBackPressed();
        waitForFragment(SubjectListingFragment.class);
        assertEquals("Subjects", toolbarTitle());

        // At the subject list the first back press only shows a toast. The second press within the
        // app's window finishes the activity.
        landing.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(landing.isFinishing());
        landing.onBackPressed();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void enrollSendsTheChosenStreamAndPullToRefreshReloadsTheProfile() throws Exception {
        EnrollOptionsFragment enroll = open(NOT_ENROLLED_NUMBER, EnrollOptionsFragment.class);
        int[] radioButtons = {R.id.keralaSyllabusEnglishRadioButton, R.id.keralaSyllabusMalayalamRadioButton,
                R.id.cbseEnglishRadioButton, R.id.cbseMalayalamRadioButton};
        // Goes from stream 4 down to 1, and radioButtons[stream - 1] is that stream's button. For
        // example, stream 3 clicks cbseEnglishRadioButton. Logging in again reads the stream back
        // from the server, so each pass checks what the server now holds.
        for (int stream = 4; stream >= 1; stream--) {
            enroll.requireView().findViewById(radioButtons[stream - 1]).performClick();
            // Each enrol opens a new "Enrolled" dialog. The wait compares object identity with the
            // dialog that was latest before the click, so the dialog from the previous pass does
            // not count.
            Dialog before = ShadowDialog.getLatestDialog();
            enroll.requireView().findViewById(R.id.enrollCardView).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != before);
            assertEquals("Enrolled", dialogText(R.id.titleTextView));
            assertEquals(stream, signIn(NOT_ENROLLED_NUMBER).getStream_id());
        }

        // The stored user has no enrol request until the profile is loaded again.
        assertEquals(0, storedUser().getEnr_request());
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) enroll.requireView();
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called directly instead of faking a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        waitUntil(() -> storedUser().getEnr_request() == 1);
        // The fragment is fetched again because the reload can put a new EnrollOptionsFragment in
        // frameLayout, and the old reference would then have no view.
        enroll = waitForFragment(EnrollOptionsFragment.class);

        // With an expired token the server refuses the enrol, and the activity shows
        // SessionExpiredDialog under the tag "dialog".
        changeStoredUser(user -> user.setAuth_token("expired"));
        enroll.requireView().findViewById(R.id.enrollCardView).performClick();
        waitUntil(() -> landing.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SessionExpiredDialog);

        // The enrol request is still running when the screen is destroyed. Idling lets its answer
        // arrive afterwards, and the test passes only if nothing throws.
        enroll.requireView().findViewById(R.id.enrollCardView).performClick();
        leave();
        idleForASecond();
    }

    @Test
    public void subjectsToastAnEmptyListAndTheServersMessageAndExpireTheSession() throws IOException {
        waitForList(open(ENROLLED_NUMBER, SubjectListingFragment.class), 3);
        // Stream 2 gets an empty subject list and stream 9 gets an error message from the server.
        // Each is shown as a toast when the drawer entry reloads the subjects.
        changeStoredUser(user -> user.setStream_id(2));
        landing.findViewById(R.id.downloadFilesOnline).performClick();
        waitForToast("No Subjects Found");

        changeStoredUser(user -> user.setStream_id(9));
        landing.findViewById(R.id.downloadFilesOnline).performClick();
        waitForToast("Unknown stream");

        changeStoredUser(user -> user.setAuth_token("expired"));
        landing.findViewById(R.id.downloadFilesOnline).performClick();
        waitUntil(() -> landing.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SessionExpiredDialog);
        SessionExpiredDialog dialog = (SessionExpiredDialog) landing.getSupportFragmentManager().findFragmentByTag("dialog");
        // Lets the dialog fragment create its view before requireView() is called on it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.requireView().findViewById(R.id.okTextView).performClick();
        Intent login = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Checks the flags for equality, so the login intent must carry exactly these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void aClassDownloadsWithProgressThenPlays() throws IOException {
        SubjectListingFragment subjects = open(ENROLLED_NUMBER, SubjectListingFragment.class);
        tapRow(waitForList(subjects, 3), 0);
        OnlineVideoListingFragment classes = waitForFragment(OnlineVideoListingFragment.class);
        RecyclerView list = waitForList(classes, 2);
        assertEquals("Linear equations", ((TextView) list.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());

        // The download is saved in the app's external Downloads folder under the class title, with
        // ".mp4" added.
        File file = new File(landing.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Linear equations.mp4");
        assertFalse(file.exists());
        File served = new File(ApiServer.CLASSES_DIR, "linear_equations.mp4");
        tapRow(list, 0);
        // Waits until the whole file has been written, by comparing its length with the file the
        // server sends, and only then compares the contents.
        waitUntil(() -> file.length() == served.length());
        assertEquals(new String(Files.readAllBytes(served.toPath())), new String(Files.readAllBytes(file.toPath())));
        // The first tap only downloads and starts nothing. The second tap, with the file now on
        // disk, opens the player with the file's path and the class title.
        assertNull(shadowOf(landing).getNextStartedActivity());

        tapRow(list, 0);
        Intent play = shadowOf(landing).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), play.getStringExtra("videoPath"));
        assertEquals("Linear equations", play.getStringExtra("videoName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aClassBeingDownloadedShowsItsProgressAndIgnoresTaps() throws Exception {
        SubjectListingFragment subjects = open(ENROLLED_NUMBER, SubjectListingFragment.class);
        tapRow(waitForList(subjects, 3), 0);
        OnlineVideoListingFragment classes = waitForFragment(OnlineVideoListingFragment.class);
        RecyclerView list = waitForList(classes, 2);
        // The adapter keeps its list in a private field, so reflection is used to get the second
        // class, "Triangles".
        Field videos = AttachmentAdapter.class.getDeclaredField("videos");
        videos.setAccessible(true);
        OnlineVideosListEntity triangles = ((java.util.List<OnlineVideosListEntity>) videos.get(classes.getMyAdapter())).get(1);

        // Marks the row as downloading at 40 percent. The idle gives the posted row update time to
        // show the bar.
        classes.getMyAdapter().setProgress(triangles, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ProgressBar progressBar = list.getChildAt(1).findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, progressBar.getProgress());
        // A tap on a row that is downloading starts no new download and opens nothing, so the file
        // is still missing afterwards.
        tapRow(list, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(triangles.getFile().exists());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void classesToastAnEmptyListAndAFailedDownload() throws Exception {
        // The server is restarted with an empty classes folder, so the class list still comes back
        // but every file download fails.
        startServer(Files.createTempDirectory("no-classes").toFile());
        SubjectListingFragment subjects = open(ENROLLED_NUMBER, SubjectListingFragment.class);
        // The third subject answers with an empty class list, which is shown as a toast.
        tapRow(waitForList(subjects, 3), 2);
        waitForToast("No Classes Found");

        landing.onBackPressed();
        subjects = waitForFragment(SubjectListingFragment.class);
        tapRow(waitForList(subjects, 3), 0);
        RecyclerView list = waitForList(waitForFragment(OnlineVideoListingFragment.class), 2);
        tapRow(list, 0);
        waitForToast("Error while downloading Linear equations");
        // A failed download hides the row's progress bar again.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.progressBar).getVisibility());

        // With the server stopped, the download fails at connection time and gives the same kind
        // of toast.
        server.stop();
        tapRow(list, 1);
        waitForToast("Error while downloading Triangles");
    }

    @Test
    public void answersThatArriveAfterTheirScreenIsGoneAreDropped() throws Exception {
        Throwable[] crash = new Throwable[1];
        // Catches exceptions thrown on any thread, so a crash in a callback that arrives late
        // fails the assertion at the end instead of passing unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        startServer(Files.createTempDirectory("no-classes").toFile());
        waitForList(open(ENROLLED_NUMBER, SubjectListingFragment.class), 3);

        // the drawer's entry is chosen again before the subjects it asked for have arrived
        View downloadEntry = landing.findViewById(R.id.downloadFilesOnline);
        // Choosing the entry twice, with each transaction run at once, replaces the first subject
        // list before its request answers.
        downloadEntry.performClick();
        landing.getSupportFragmentManager().executePendingTransactions();
        downloadEntry.performClick();
        landing.getSupportFragmentManager().executePendingTransactions();
        tapRow(waitForList(waitForFragment(SubjectListingFragment.class), 3), 0);

        // a class's download fails after the app was left
        tapRow(waitForList(waitForFragment(OnlineVideoListingFragment.class), 2), 0);
        // The download of the first class fails only after the activity is destroyed. The handler
        // is reset before the check so later tests are not affected.
        leave();
        idleForASecond();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void videoPlayActivityPlaysTheGivenFile() {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent()
                .putExtra("videoPath", "/sdcard/Download/Motion.mp4").putExtra("videoName", "Motion")).setup().get();
        assertEquals("Motion", ((TextView) player.findViewById(R.id.titleTextView)).getText().toString());
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView));
        assertEquals("/sdcard/Download/Motion.mp4", video.getVideoPath());
        // START means the activity called start() on the video view after setting the path.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void logOutAsksThenClearsThePreferencesAndOpensLogIn() throws IOException {
        open(ENROLLED_NUMBER, SubjectListingFragment.class);
        // commit() writes the flag at once, so the log-out check cannot race an asynchronous
        // apply().
        RuntimeEnvironment.getApplication().getSharedPreferences("applicationData", Context.MODE_PRIVATE)
                .edit().putBoolean("loggedStatus", true).commit();
        landing.findViewById(R.id.logoutLinearLayout).performClick();
        assertEquals("Are you sure want to logout ?", dialogText(R.id.contentTextView));
        // The first click only asks for confirmation, and nothing starts until yes is tapped.
        assertNull(shadowOf(landing).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.yesTextView).performClick();
        // The key must be removed, not just set to false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("applicationData", Context.MODE_PRIVATE)
                .contains("loggedStatus"));
        Intent login = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
