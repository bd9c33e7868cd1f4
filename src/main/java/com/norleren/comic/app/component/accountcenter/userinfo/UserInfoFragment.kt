/*
 * Shows the user's profile and sends taps on its rows to the login, nickname and phone-binding
 * screens. A presenter built in onAttach starts fetching user info. onViewCreated subscribes to
 * its resultSubject on the main thread, and setUpUser draws each emitted User and stores it for
 * the click handlers. Row clicks arrive through RxView and pass through requireLogin, which checks
 * the presenter's user. A permission result with request code 1 launches the camera into a new
 * DCIM file.
 */
package com.norleren.comic.app.component.accountcenter.userinfo

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.norleren.comic.R
import com.norleren.comic.app.AppResources
import com.norleren.comic.app.component.accountcenter.bindphone.BindPhoneActivity
import com.norleren.comic.app.component.accountcenter.nickname.NickNameActivity
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.util.DateTimeUtils
import com.norleren.comic.app.util.PhoneUtils
import com.norleren.comic.app.util.ToastUtils
import com.norleren.comic.domain.model.User
import com.norleren.comic.presenter.account.PresenterFactory
import com.norleren.comic.presenter.account.UserInfoPresenter
import com.jakewharton.rxbinding2.view.RxView
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import elritix.io.component.graphic.GlideWith

class UserInfoFragment : Fragment() {

    companion object {

    }

    /**
     * Holds the click and user subscriptions. It is cleared in onDestroyView, so setUpUser does
     * not run once the view is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onAttach, so it is set before any view callback or click handler reads it.
     */
    lateinit var mViewModel: UserInfoPresenter
    private var progressDialog: ProgressDialog? = null
    private lateinit var mFile: File
    /**
     * Set only by setUpUser. The mobile click handler checks isInitialized first, because a tap
     * can come before the first User arrives.
     */
    private lateinit var mUser: User


    /**
     * The mobile row is editable only while no number is bound. An empty mobile gives blank text,
     * a visible arrow and an enabled row. Otherwise the masked number is shown, the arrow is
     * hidden and the row is disabled.
     */
    private fun setUpUser(user: User) {
        this.mUser = user
        // Glide shows img_user while loading and on failure, crops to the circle view and turns
        // off the crossfade.
        GlideWith.with(requireContext()).load(user.avatar).apply(RequestOptions().placeholder(R.drawable.img_user)
                .error(R.drawable.img_user).centerCrop().dontAnimate())
                .into(view!!.findViewById<CircleImageView>(AppResources.Id.user_info_avatar))
        view!!.findViewById<TextView>(AppResources.Id.user_info_nick_name).text =
                if (user.name.isNullOrEmpty()) "" else user.name
        view!!.findViewById<TextView>(AppResources.Id.user_info_user_id).text =
                user.id.toString()

        // Left blank when DateTimeUtils judges the yyyy-MM-dd expiry to be in the past; otherwise
        // the raw date value is shown.
        view!!.findViewById<TextView>(AppResources.Id.user_info_expire_time).text =
                if (DateTimeUtils.isBeforeNow(user.vipExpiredDate, "yyyy-MM-dd")) "" else
                    user.vipExpiredDate.toString()

        if (user.mobile.isNullOrEmpty()) {
            view!!.findViewById<TextView>(AppResources.Id.user_info_mobile).text = ""
            view!!.findViewById<ImageView>(AppResources.Id.user_info_mobile_arrow).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(AppResources.Id.user_info_mobile).text =
                    PhoneUtils.maskMobile(user.mobile)
            view!!.findViewById<ImageView>(AppResources.Id.user_info_mobile_arrow).visibility = View.GONE
        }
        view!!.findViewById<TextView>(AppResources.Id.user_info_mobile).isEnabled =
                user.mobile.isNullOrEmpty()
    }

    /**
     * Runs the action only when the presenter's user is checked in. Otherwise it opens the login
     * screen and drops the action.
     */
    private fun requireLogin(function: () -> Unit) {
        if (mViewModel.user.isCheckedIn()) {
            function.invoke()
        } else {
            LoginActivity.start(requireContext())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.user_info_frag, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    com.bilibili.boxing.Boxing.getResult(data)
                }
                2 -> {
                    if (data != null) {
                        progressDialog = ProgressDialog.show(requireContext(), "", "")
                    }
                }
                3 -> {
                }
            }

        } else if (resultCode == 96) {
            ToastUtils.showToast(requireContext(), "请尝试选择其他头像或一会再试")
        }
    }

    /**
     * removeGrantedPermissions shrinks this mutable list in place, so after a call it holds only
     * the permissions still denied at that moment.
     */
    private val permissionList = arrayListOf(Manifest.permission.CAMERA
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private lateinit var array: Array<String>

    // Drops the permissions already granted; true when none are left.
    private fun removeGrantedPermissions(): Boolean {
        // Example: with CAMERA granted and both storage permissions denied, CAMERA is removed, two
        // entries remain and the result is false. compareTo(...) == 0 is plain equality with
        // PERMISSION_GRANTED.
        val neededRemovePermission = permissionList.filter {
            ContextCompat.checkSelfPermission(requireContext(), it)
                    .compareTo(PackageManager.PERMISSION_GRANTED) == 0
        }
        // Entries are removed after filtering, so the list is not changed while it is being
        // iterated.
        neededRemovePermission.forEach { permissionList.remove(it) }
        return permissionList.isEmpty()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // Every entry must be PERMISSION_GRANTED. all {} is also true for an empty
                // grantResults array.
                if (grantResults.all { it.compareTo(PackageManager.PERMISSION_GRANTED) == 0 }) {
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val storageDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM)
                    // The name comes from System.currentTimeMillis() plus .jpg, so each capture
                    // gets its own file in the public DCIM directory.
                    mFile = File(storageDir, String.format("%s.jpg",
                            System.currentTimeMillis()))
                    var uri: Uri
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        // This assignment replaces any flags already set on the intent.
                        takePictureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        uri = FileProvider.getUriForFile(requireContext(),
                                "com.norleren.comic.provider", mFile)
                    } else {
                        uri = Uri.fromFile(mFile)
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri)
                    // The camera writes the photo to mFile through EXTRA_OUTPUT, and its answer
                    // returns to onActivityResult with request code 3.
                    startActivityForResult(takePictureIntent, 3)

                } else {
                    AlertDialog.Builder(requireContext())
                            .setMessage("不开启权限将无法访问您的相机和相册。")
                            .setTitle("")
                            .setPositiveButton("", { _, _ ->
                                if (removeGrantedPermissions()) {
                                    requestPermissions(array,
                                            1)
                                } else {
                                    val settingsIntent = Intent(
                                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    settingsIntent.data = Uri.parse("package:" + activity?.packageName)
                                    startActivity(settingsIntent)
                                }
                            })
                            .create()
                            .show()
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The presenter is built and starts fetching before the view exists. The fetched User
        // reaches the UI only through resultSubject, which is subscribed in onViewCreated.
        mViewModel = PresenterFactory.create(AppProviders.accountProvider)
        mViewModel.fetchUserInfo()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each row tap goes to a nested consumer that holds this fragment. The disposables end
        // these subscriptions together with the view.
        RxView.clicks(view.findViewById<TextView>(AppResources.Id.user_info_change_user))
                .subscribe(ChangeUserClickConsumer(this)).let { disposables.add(it) }

        RxView.clicks(view.findViewById<TextView>(AppResources.Id.user_info_mobile))
                .subscribe(MobileClickConsumer(this)).let { disposables.add(it) }

        RxView.clicks(view.findViewById<TextView>(AppResources.Id.user_info_nick_name))
                .subscribe(NickNameClickConsumer(this)).let { disposables.add(it) }


        // observeOn moves each emission to the main thread before setUpUser touches views. The
        // bound method reference is adapted through FunctionConsumer.
        mViewModel.resultSubject.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(FunctionConsumer(this::setUpUser)).let {
            disposables.add(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's own subscriptions when the fragment is destroyed, not when its
        // view is.
        mViewModel.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the click and user subscriptions, so no emission reaches setUpUser, whose view!!
        // calls need a live view.
        disposables.clear()
    }

    /**
     * Opens phone binding only for a logged-in user whose loaded profile has no mobile. Taps
     * before the first User arrives do nothing.
     */
    private class MobileClickConsumer(private val fragment: UserInfoFragment) : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(a: Any) {
            fragment.requireLogin {
                if (fragment::mUser.isInitialized && fragment.mUser.mobile.isNullOrEmpty()) {
                    BindPhoneActivity.start(fragment.requireContext())
                }
            }

        }
    }

    /**
     * Opens the nickname editor for a logged-in user; for anyone else requireLogin opens login.
     */
    private class NickNameClickConsumer(private val fragment: UserInfoFragment) : Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(a: Any) {
            fragment.requireLogin {
                NickNameActivity.start(fragment.requireContext())
            }
        }
    }

    /**
     * Both branches end at the login screen: a logged-in user reaches it through the action, a
     * logged-out one through requireLogin. The host activity is finished in either case.
     */
    private class ChangeUserClickConsumer(private val fragment: UserInfoFragment) : io.reactivex.functions.Consumer<Any> {
        @Throws(Exception::class)
        override fun accept(a: Any) {
            fragment.requireLogin {
                LoginActivity.start(fragment.requireContext())
            }
            fragment.requireActivity().finish()
        }
    }

}
