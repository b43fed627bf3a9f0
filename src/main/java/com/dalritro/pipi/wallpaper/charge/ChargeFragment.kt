/*
 * Shows the same ChargeManager overlay inside the host activity's own window rather than as a
 * system overlay. Playback follows the fragment's lifecycle: it plays on resume and pauses on
 * pause and on detach. An EventBus subscription, registered in initListener and dropped in
 * onDetach, finishes the host activity when a TypeHolder event arrives.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.KeyedTextHelper
import unnamed.TypeHolder

class ChargeFragment : BaseFragment() {
    companion object {

        /**
         * Process-wide flag that is true from initView until onDetach and can be read without a
         * fragment instance.
         */
        var isCharging = false
    }

    override fun getLayoutId() = R.layout.fragment_charge

    override fun onDetach() {
        super.onDetach()
        Tag.infoTag(KeyedTextHelper.decode(""))
        ChargeManager.pausePlayer()
        // Clear the state when the Fragment is detached
        isCharging = false
        // Pairs with the register call in initListener, so no events reach a detached fragment.
        EventBus.getDefault().unregister(this@ChargeFragment)
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whenever any TypeHolder is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TypeHolder) {
        Tag.infoTag(KeyedTextHelper.decode(""))
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.play()
    }

    override fun initListener() {
        EventBus.getDefault().register(this@ChargeFragment)
    }

    override fun initView() {
        // Adding the overlay to the decor view places it on top of the fragment's own layout and
        // covers the whole window.
        val decorView = requireActivity().window.decorView as ViewGroup
        val view = ChargeManager.createOverlay(requireContext())
        decorView.addView(view)
        ChargeManager.playWallpaper(requireContext())
        isCharging = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
