/*
 * Hosts one NatureMagicItemFragment inside this fragment's view. inflateBinding creates the view
 * binding. initView builds a CategoryBean whose code comes from KeyedTextHelper and puts the child
 * fragment into flContainer.
 */
package com.telvalio.tcbz.nature

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.ViewModel

import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment

import unnamed.KeyedTextHelper

class OrangeFingertipWallpaperFragment : BaseVBFragment<com.dalritro.pipi.wallpaper.databinding.OrangeFragmentFingertipWallpaperBinding, ViewModel>() {

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): com.dalritro.pipi.wallpaper.databinding.OrangeFragmentFingertipWallpaperBinding {
       return   com.dalritro.pipi.wallpaper.databinding.OrangeFragmentFingertipWallpaperBinding.inflate(inflater,parent,false)
    }






    override fun initView() {
        var categoryBean = CategoryBean()
        categoryBean.code = KeyedTextHelper.decode("")

        val  fragment =
          NatureMagicItemFragment.newInstance(categoryBean)

        // Using replace rather than add means flContainer holds at most one child, even if
        // initView runs again. The commit is asynchronous, so the child is attached after this
        // method returns.
        childFragmentManager.beginTransaction()
            .replace(binding.flContainer.id, fragment)
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
