/*
 * Lists subjects in a two-column grid and opens a video list for the subject the user taps.
 * onCreateView requires the host activity to implement FragmentBackClick, loads the first stored
 * ResultBean from Realm, then starts the subjects request with that bean's token, id and stream
 * id. The reply reaches subjectsRetrofitCallBack, which builds a SubjectsAdapter on success or
 * shows a toast or session-expired dialog otherwise. resultBean has to be loaded before
 * doApiCallForSubjects runs, because the request reads it. A tap on a cell goes through
 * showFragment, which swaps the content of frameLayout and records the change on the back stack.
 */
package com.torbeto.easylearning.views.video_downloading.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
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
import com.torbeto.easylearning.views.video_downloading.model.Result
import com.torbeto.easylearning.views.video_downloading.model.SubjectsResponseModel
import com.google.gson.GsonBuilder
import retrofit2.Response

class SubjectListingFragment : Fragment() {
    lateinit var resultBean: ResultBean
    private var fragmentBackClick: FragmentBackClick? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any host that does not implement FragmentBackClick fails here, so later uses of
        // fragmentBackClick can assume it is set.
        if (activity !is FragmentBackClick) {
            throw ClassCastException("Hosting activity must implement BackHandlerInterface")
        } else {
            fragmentBackClick = activity as FragmentBackClick?
        }
        val view = inflater.inflate(R.layout.fragment_online_files, container, false)
        val realmController = RealmController.getInstance()
        // At least one ResultBean must be stored, or the !! throws before any request is made.
        resultBean = realmController.realm.where(ResultBean::class.java).findFirst()!!
        doApiCallForSubjects()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the back stack, so the host always knows
        // this fragment is the visible one.
        fragmentBackClick!!.setSelectedFragment(this)
    }

    private fun doApiCallForSubjects() {
        if (!Utils.isNetworkConnected(activity?.application)) {
            Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        } else {
            // The fragment's view may not exist yet when this runs from onCreateView
            val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
            progressBar?.visibility = View.VISIBLE
            val context = activity?.applicationContext
                ?: throw NullPointerException()
            val retrofitService = MyApplication.get(context).retrofitService
            // The token goes in as a Bearer authorization value, alongside the user id and stream
            // id from the same stored bean.
            retrofitService.getSubjects(
                "Bearer " + resultBean.auth_token, resultBean.id,
                resultBean.stream_id
            ).enqueue(RetrofitMainCallback(subjectsRetrofitCallBack))
        }
    }

    /**
     * Property initializers run when the fragment is constructed, so this callback already exists
     * when onCreateView calls doApiCallForSubjects.
     */
    private val subjectsRetrofitCallBack = object: RetrofitCallback<SubjectsResponseModel> {

        override fun onSuccessfulResponse(response: Response<SubjectsResponseModel>) {
            // The answer may arrive after the fragment was replaced or detached; it is dropped then.
            if (!isAdded) return
            val subjectsResponseModel = response.body()
            // A missing body or a missing result list throws here, while an empty list falls
            // through to the toast below.
            val subjects = subjectsResponseModel?.result?: throw NullPointerException()
            if (subjects.size > 0) {
                val context = requireContext()
                val adapter = SubjectsAdapter(context, subjects)
                // Two columns, vertical scroll: five subjects give three rows, with the last row
                // holding one cell.
                val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
                view!!.findViewById<RecyclerView?>(R.id.recyclerView)?.layoutManager = layoutManager
                view!!.findViewById<RecyclerView?>(R.id.recyclerView)?.adapter = adapter
                adapter.setOnItemClickListener(object : SubjectsAdapter.OnItemClickListener {
                    override fun onItemClick(subject: Result, position: Int) {
                        // Each tap builds a new OnlineVideoListingFragment and passes it the
                        // tapped subject's subject_id.
                        showFragment(OnlineVideoListingFragment(), subject.subject_id)
                    }
                })
            } else {
                Toast.makeText(requireContext(), "No Subjects Found", Toast.LENGTH_LONG).show()
            }
        }

        override fun onBadRequest(response: Response<SubjectsResponseModel>) {
            val gson = GsonBuilder().create()
            try {
                // If the error body is null, the !! throws, and that is caught below just like a
                // parse failure.
                val apiError = gson.fromJson(response.errorBody()!!.string(), SubjectsResponseModel::class.java)
                // With no activity, the ?: return skips the toast instead of failing on a detached
                // fragment.
                Toast.makeText(activity?.applicationContext ?: return, apiError.message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Toast.makeText(activity?.applicationContext ?: return, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
        }

        override fun onServerError(response: Response<*>) {
            Toast.makeText(activity?.applicationContext ?: return, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
        }

        override fun onUnAuthorized() {
            val currentDialog = SessionExpiredDialog()
            currentDialog.show((activity ?: return).supportFragmentManager, "dialog")
        }

        override fun onForbidden() {
            Toast.makeText(activity?.applicationContext ?: return, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
        }

        override fun onFailure(failure: String) {
            Toast.makeText(activity?.applicationContext ?: return, failure, Toast.LENGTH_LONG).show()
        }

        // The progress bar is hidden through view?., so nothing happens once the view has been
        // destroyed.
        override fun onEverytime() {
            val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
            progressBar?.visibility = View.GONE
        }
    }

    fun showFragment(fragment: Fragment?, subjectId: Int) {
        val bundle = Bundle()
        // The new fragment reads its subject from the "subjectId" argument key.
        bundle.putInt("subjectId", subjectId)
        fragment!!.arguments = bundle
        val fragmentTransaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        fragmentTransaction.replace(R.id.frameLayout, fragment)
        // With the transaction on the back stack, pressing back brings the subject grid back.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }
}
