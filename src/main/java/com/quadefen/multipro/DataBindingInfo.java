/*
 * Empty class carrying the BindingBuildInfo annotation from androidx data binding.
 */
package com.quadefen.multipro;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
