/*
 * A fragment that asks a Retrofit service for one subject's online videos, lists them in a
 * RecyclerView, and on a tap either plays the saved file or downloads it with a Ktor client.
 * onCreateView needs a host activity that implements FragmentBackClick, loads the first stored
 * ResultBean for the token and user id, reads subjectId from the arguments, and then starts the
 * request. The callback object turns each outcome into UI: it builds the adapter on a non-empty
 * result, shows a toast on errors, or shows a session-expired dialog. Taps pass through
 * manageClickAdapter to downloadWithFlow, which sends progress to the adapter on the main thread.
 */
package com.torbeto.easylearning.views.video_downloading.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbeto.easylearning.R
import com.torbeto.easylearning.application.MyApplication
import com.torbeto.easylearning.callback.FragmentBackClick
import com.torbeto.easylearning.realm.controller.RealmController
import com.torbeto.easylearning.realm.models.registration.ResultBean
import com.torbeto.easylearning.utils.RetrofitCallback
import com.torbeto.easylearning.utils.RetrofitMainCallback
import com.torbeto.easylearning.utils.Utils
import com.torbeto.easylearning.views.SessionExpiredDialog
import com.torbeto.easylearning.views.VideoPlayActivity
import com.torbeto.easylearning.views.video_downloading.model.DownloadResult
import com.torbeto.easylearning.views.video_downloading.model.OnlineVideoListingResponseModel
import com.torbeto.easylearning.views.video_downloading.model.OnlineVideosListEntity
import com.torbeto.easylearning.views.video_downloading.utils.downloadFile
import com.google.gson.GsonBuilder
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import retrofit2.Response

class OnlineVideoListingFragment : Fragment() {

    /**
     * Set in onCreateView and read with !! in onStart, which the lifecycle always runs after
     * onCreateView.
     */
    private var fragmentBackClick: FragmentBackClick? = null
    /**
     * Assigned only when a successful response has at least one video, so download updates can
     * reach it only after the list exists.
     */
    lateinit var myAdapter: AttachmentAdapter
    lateinit var resultBean: ResultBean
    private var subjectId: Int = 0
    /**
     * Resolved lazily through Koin on first access, which is the first download.
     */
    val ktor : HttpClient by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Fails fast with a ClassCastException if the host does not implement FragmentBackClick.
        if (activity !is FragmentBackClick) {
            throw ClassCastException("Hosting activity must implement BackHandlerInterface")
        } else {
            fragmentBackClick = activity as FragmentBackClick
        }
        val view = inflater.inflate(R.layout.fragment_online_files, container, false)
        // findFirst()!! throws if Realm holds no ResultBean, so a logged-in record must already be
        // saved.
        resultBean = RealmController.getInstance().realm.where(
            ResultBean::class.java
        ).findFirst()!!

        // Throws if the fragment was created without an arguments Bundle; a Bundle lacking
        // "subjectId" yields 0.
        subjectId = arguments!!.getInt("subjectId")
        // Runs every time the view is created, so the list is fetched again after the view is
        // recreated.
        doApiCallForOnlineVideos()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Registers this fragment as the host's selected fragment each time it becomes visible.
        fragmentBackClick!!.setSelectedFragment(this)
    }

    fun manageClickAdapter(video: OnlineVideosListEntity) {
        // The order of the cases matters. A tap during a download is ignored. An existing file
        // opens in VideoPlayActivity. Only a missing file, with no download running, starts a new
        // download.
        when {
            video.isDownloading -> {
                return
            }
            video.file.exists() -> {
                startActivity(
                    Intent(requireContext(), VideoPlayActivity::class.java)
                        .putExtra("videoName", video.content_title)
                        .putExtra("videoPath", video.file.absolutePath)
                )
                return
            }
            else -> {
                try {
                    downloadWithFlow(video)
                } catch (e: Exception) {
                }
            }
        }

    }

    private fun downloadWithFlow(video: OnlineVideosListEntity) {

        // The flow is collected on the IO dispatcher. Each emission switches to Main because the
        // adapter methods update views.
        CoroutineScope(Dispatchers.IO).launch {

            ktor.downloadFile(video.file,video.video_path).collect{ progress ->
                withContext(Dispatchers.Main){
                    when(progress){
                        is DownloadResult.Progress-> myAdapter.setProgress(video,progress.progress)
                        is DownloadResult.Success -> myAdapter.setDownloading(video,false)
                        is DownloadResult.Error -> {
                            myAdapter.setDownloading(video,false)
                            // isAdded is checked first because requireContext throws once the
                            // fragment is detached.
                            if (isAdded) Toast.makeText(requireContext(),"Error while downloading ${video.content_title}",Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }


    fun doApiCallForOnlineVideos() {
        // Without a network the method shows a toast and returns, so no request is sent and the
        // list stays empty.
        if (!Utils.isNetworkConnected(activity?.application)) {
            Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_LONG)
                .show()
            return
        }
        // Called from onCreateView, before the fragment's view is set
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        val retrofitService =
            MyApplication.get(activity?.applicationContext!!).retrofitService
        System.out.println("resultBean.id = ${resultBean.id.toString() + "-- " + subjectId}")
        // Sends the stored auth token as a "Bearer " header value, together with the stored user
        // id and the selected subjectId.
        retrofitService.getOnlineVideos(
            "Bearer "
                    + resultBean.auth_token,
            resultBean.id,
            subjectId
        )
            .enqueue(RetrofitMainCallback(onlineVideosRetrofitCallBack))
    }

    private val onlineVideosRetrofitCallBack
            : RetrofitCallback<OnlineVideoListingResponseModel> =
        object : RetrofitCallback<OnlineVideoListingResponseModel> {
            // Hides the progress bar whenever RetrofitMainCallback invokes it. The isAdded check
            // keeps view!! from running after detachment.
            override fun onEverytime() {
                if (isAdded)
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }

            override fun onSuccessfulResponse(response: Response<OnlineVideoListingResponseModel>) {
                if (isAdded) {
                    when {
                        // Asserts that the body and its result list are non-null. An empty list
                        // shows a "No Classes Found" toast instead of an adapter.
                        response.body()!!.result!!.size > 0 -> {
                            val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
                            recyclerView.layoutManager = LinearLayoutManager(requireContext())
                            val dividerItemDecoration = DividerItemDecoration(
                                recyclerView.context,
                                (recyclerView.layoutManager as LinearLayoutManager).orientation
                            )
                            recyclerView.addItemDecoration(dividerItemDecoration)
                            // Each row click is forwarded to manageClickAdapter with that row's
                            // entity.
                            myAdapter = AttachmentAdapter(response.body()!!.result!!
                            ) {
                                manageClickAdapter(it)
                            }
                            recyclerView.adapter = myAdapter
                        }
                        else -> {
                            Toast.makeText(
                                requireContext(),
                                "No Classes Found",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }

            override fun onBadRequest(response: Response<OnlineVideoListingResponseModel>) {
                if (isAdded) {
                    val gson = GsonBuilder().create()
                    try {
                        // Parses the error body with the same response model and shows its
                        // message. Any parse or read failure falls back to the generic error
                        // toast.
                        val errorBody = gson.fromJson(
                            response.errorBody()!!.string(),
                            OnlineVideoListingResponseModel::class.java
                        )
                        Toast.makeText(activity!!.applicationContext, errorBody.message, Toast.LENGTH_LONG).show()

                    } catch (e: Exception) {
                        Toast.makeText(activity!!.applicationContext, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()

                        e.printStackTrace()
                    }
                }
            }

            override fun onServerError(response: Response<*>) {
                if (isAdded) {
                    Toast.makeText(activity!!.applicationContext, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()

                }
            }

            // An unauthorized response opens SessionExpiredDialog on the activity's fragment
            // manager instead of showing a toast.
            override fun onUnAuthorized() {
                if (isAdded) {
                    val dialog = SessionExpiredDialog()
                    dialog.show(activity!!.supportFragmentManager, "dialog")
                }
            }

            override fun onForbidden() {
                if (isAdded) {
                    Toast.makeText(activity!!.applicationContext, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(failure: String) {
                if (isAdded) {
                    // The failure text from RetrofitMainCallback is shown to the user as is.
                    Toast.makeText(activity!!.applicationContext, failure, Toast.LENGTH_LONG).show()
                }
            }
        }
}
