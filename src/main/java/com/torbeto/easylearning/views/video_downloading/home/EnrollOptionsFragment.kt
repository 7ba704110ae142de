/*
 * Sends an enrollment request for one of four study streams and reports the server's answer in an
 * alert. onCreateView ties the fragment to two callback interfaces on its host activity and loads
 * the first stored ResultBean from Realm for the auth token and user id. It also wires the enroll
 * card, the radio group that sets selectedStreamId, and pull-to-refresh. Tapping the card runs
 * enroll. enroll checks connectivity, shows the progress bar and enqueues a Retrofit call, and the
 * callback turns the HTTP code and API status into an alert or a session-expired dialog.
 */
package com.torbeto.easylearning.views.video_downloading.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.torbeto.easylearning.R
import com.torbeto.easylearning.application.MyApplication
import com.torbeto.easylearning.callback.FragmentBackClick
import com.torbeto.easylearning.callback.RefreshLandingScreenCallback
import com.torbeto.easylearning.config.ApplicationConstants
import com.torbeto.easylearning.databinding.FragmentEnrollOptionsBinding
import com.torbeto.easylearning.realm.controller.RealmController
import com.torbeto.easylearning.realm.models.registration.RegistrationModel
import com.torbeto.easylearning.realm.models.registration.ResultBean
import com.torbeto.easylearning.utils.Presenter
import com.torbeto.easylearning.utils.Utils
import com.torbeto.easylearning.views.SessionExpiredDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnrollOptionsFragment : Fragment() {

    private lateinit var binding: FragmentEnrollOptionsBinding
    private var fragmentBackClick: FragmentBackClick? = null
    private var refreshLandingScreenCallback: RefreshLandingScreenCallback? = null
    private var resultBean: ResultBean? = null
    private var presenter: Presenter? = null
    /**
     * Starts at 1 to match keralaSyllabusEnglishRadioButton, which is checked by default. The
     * listener then maps the other three buttons to 2, 3 and 4 and any other id back to 1.
     */
    private var selectedStreamId = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Without FragmentBackClick on the host, view creation stops with a ClassCastException, so
        // onStart's non-null assertion can rely on this field.
        if (activity is FragmentBackClick)
            fragmentBackClick = activity as FragmentBackClick
        else throw ClassCastException("Hosting activity must implement BackHandlerInterface")

        // Unchecked cast: a host that lacks RefreshLandingScreenCallback throws ClassCastException
        // here.
        refreshLandingScreenCallback = activity as RefreshLandingScreenCallback
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_enroll_options, container, false)

        // Only the first ResultBean is used. If none is stored, the NullPointerException aborts
        // view creation, which is why enroll can dereference resultBean with !!.
        resultBean = (RealmController.getInstance().realm.where(ResultBean::class.java).findFirst()
            ?: throw NullPointerException())
        presenter = Presenter(requireActivity())
        binding.enrollCardView.setOnClickListener {
            enroll()
        }

        // Checked before the listener is attached, so the listener does not fire for this initial
        // state and selectedStreamId keeps its field default.
        binding.keralaSyllabusEnglishRadioButton.isChecked = true
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.keralaSyllabusMalayalamRadioButton -> selectedStreamId = 2
                // Example: picking cbseEnglishRadioButton stores 3, and the next enroll tap sends
                // 3 as the stream id.
                R.id.cbseEnglishRadioButton -> selectedStreamId = 3
                R.id.cbseMalayalamRadioButton -> selectedStreamId = 4

                else -> selectedStreamId = 1

            }

        }


        binding.progressBar.visibility = View.INVISIBLE
        // The spinner is cleared at once. The actual reload is left to the host through
        // isRefresh(true).
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = false
            refreshLandingScreenCallback?.isRefresh(true)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Re-registers this fragment with the host on every start, so the host's back handling
        // targets whichever fragment started last.
        fragmentBackClick!!.setSelectedFragment(this)
    }

    private fun enroll() {
        // When offline, only a toast is shown and no request is made.
        if (Utils.isNetworkConnected(requireActivity().application)) {
            binding.progressBar.visibility = View.VISIBLE
            val retrofitService = MyApplication.get(requireContext()).retrofitService
            // The header value is the literal prefix "Bearer " followed by the stored auth_token.
            val token = "Bearer ${resultBean!!.auth_token}"
            retrofitService.enrollRequest(token, resultBean!!.id, selectedStreamId)
                .enqueue(object : Callback<RegistrationModel> {
                    override fun onResponse(
                        call: Call<RegistrationModel>,
                        response: Response<RegistrationModel>
                    ) {
                        // Once the fragment is detached there is nothing left to show the answer on.
                        if (activity == null) return
                        val registrationModel = response.body()
                        // Hidden before branching, so every response path, including the silent
                        // ones, clears the progress bar.
                        binding.progressBar.visibility = View.GONE
                        // Only the success code with a non-null body leads to a status check. A
                        // success code with a null body shows nothing. Any code other than success
                        // or unauthorized gets the generic something_went_wrong alert.
                        when (response.code()) {
                            ApplicationConstants.HTTP_CALL_SUCCESS -> {
                                if (registrationModel != null) {
                                    when (registrationModel.status) {
                                        // Only this status shows the fixed thank-you text. Both
                                        // other branches show the server's message under the
                                        // warning title.
                                        ApplicationConstants.API_SUCCESS -> {
                                            //  OK
                                            presenter?.singleButtonAlert("Enrolled",
                                                "Thank you for enrolling with Brightpath Academy. Our team member will contact you soon",
                                                ApplicationConstants.STAY_ALERT_KEY)

                                        }
                                        ApplicationConstants.API_FAILURE -> {
                                            presenter?.singleButtonAlert(
                                                getString(R.string.warning_title),
                                                registrationModel.message,
                                                ApplicationConstants.STAY_ALERT_KEY
                                            )
                                        }
                                        else -> {
                                            presenter?.singleButtonAlert(
                                                getString(R.string.warning_title),
                                                registrationModel.message,
                                                ApplicationConstants.STAY_ALERT_KEY
                                            )
                                        }

                                    }
                                }
                            }

                            ApplicationConstants.HTTP_CALL_UNAUTHORIZED -> {
                                // A new dialog is shown on each unauthorized response, added to
                                // the activity's fragment manager under the tag "dialog".
                                val sessionExpiredDialog = SessionExpiredDialog()
                                sessionExpiredDialog.show(
                                    requireActivity().supportFragmentManager,
                                    "dialog"
                                )
                            }

                            else -> presenter?.singleButtonAlert(
                                getString(R.string.warning_title),
                                getString(R.string.something_went_wrong),
                                ApplicationConstants.STAY_ALERT_KEY
                            )
                        }
                    }

                    override fun onFailure(call: Call<RegistrationModel>, t: Throwable) {
                        // Transport failures such as timeouts end here. Like onResponse, nothing
                        // is touched once the fragment has no activity.
                        if (activity == null) return
                        presenter?.singleButtonAlert(
                            getString(R.string.warning_title),
                            getString(R.string.something_went_wrong),
                            ApplicationConstants.STAY_ALERT_KEY
                        )
                        binding.progressBar.visibility = View.GONE
                    }
                })
        } else {
            Toast.makeText(requireContext(), R.string.no_internet, Toast.LENGTH_LONG).show()
        }

    }


    /**
     * Passes subjectId to the target fragment in its arguments under the key "subjectId". It then
     * swaps the frameLayout contents with fade animations and adds the swap to the back stack, so
     * pressing back returns to this screen. A null fragment throws at the !! before any
     * transaction starts.
     */
    fun showFragment(fragment: Fragment?, subjectId: Int) {
        val bundle = Bundle()
        bundle.putInt("subjectId", subjectId)
        fragment!!.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.frameLayout, fragment).addToBackStack(null).commit()
    }

}
