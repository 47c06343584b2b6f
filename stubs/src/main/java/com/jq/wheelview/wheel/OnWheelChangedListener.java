// Stand-in for the com.jq.wheelview wheel widget (a renamed copy of the classic Android wheel
// widget, served on no registry): told when the user moves a wheel to another item.
package com.jq.wheelview.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
