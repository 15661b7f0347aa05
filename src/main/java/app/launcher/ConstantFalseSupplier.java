/*
 * Acts as three small callbacks in one object. It is a text length counter that treats null as
 * empty, and a corner-size operator that turns absolute sizes into clamped ones and passes any
 * other size through unchanged. It is also a boolean provider.
 */
package app.launcher;

import android.text.Editable;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;

public final class ConstantFalseSupplier implements BooleanProvider, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter {
    public final int kind;

    public ConstantFalseSupplier(int i) {
        this.kind = i;
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable editable) {
        return editable != null ? editable.length() : 0;
    }

    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public CornerSize apply(CornerSize cornerSize) {
        return cornerSize instanceof AbsoluteCornerSize ? ClampedCornerSize.createFromCornerSize((AbsoluteCornerSize) cornerSize) : cornerSize;
    }

    @Override // app.launcher.BooleanProvider
    public boolean get() {
        // kind is read only here, and every branch, default included, returns false.
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
            default:
                return false;
        }
    }
}
