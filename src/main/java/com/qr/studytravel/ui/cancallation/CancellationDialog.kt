/*
 * Declares a DialogFragment whose onCreateView only defers to the base class, so it adds nothing
 * beyond the standard DialogFragment behaviour.
 */
package com.qr.studytravel.ui.cancallation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

class CancellationDialog: DialogFragment()
{
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View?
	{
		return super.onCreateView(inflater, container, savedInstanceState)
	}
}
