/*
 * Shows a single-choice list of reject reasons built from a dictionary list and reports the choice
 * through RejectReasonDialogInterface. onCreate adds one RadioButton per entry, using the list
 * index plus one as its view id, and the confirm button maps the checked id back to an index to
 * read the reason text. Both buttons dismiss the dialog before calling back. A null callback is
 * skipped.
 */
package cn.rallevex.scaffold.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.rallevex.scaffold.R;
import cn.rallevex.scaffold.entity.DicEnumDetailDto;
import cn.rallevex.scaffold.listener.RejectReasonDialogInterface;

import java.util.List;

/**
 * 售后驳回原因：从字典配置的原因中选一个，确定后回调所选原因（未选为空）
 */
public class RejectReasonSelectDialog extends Dialog {

    private final List<DicEnumDetailDto> reasons;
    private final RejectReasonDialogInterface dialogInterface;

    public RejectReasonSelectDialog(Context context, List<DicEnumDetailDto> reasons, RejectReasonDialogInterface dialogInterface) {
        super(context, R.style.CommonDialogStyle);
        this.reasons = reasons;
        this.dialogInterface = dialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reject_reason);
        final RadioGroup group = findViewById(R.id.rg_reject_reason);
        if (reasons != null) {
            for (int i = 0; i < reasons.size(); i++) {
                RadioButton rb = new RadioButton(getContext());
                // Ids start at 1 because RadioGroup reports -1 when nothing is checked. For
                // example, the third reason gets id 3 and maps back to index 2.
                rb.setId(i + 1);
                rb.setText(reasons.get(i).value);
                group.addView(rb);
            }
        }
        TextView btnLeft = findViewById(R.id.btn_reject_left);
        TextView btnRight = findViewById(R.id.btn_reject_right);
        btnLeft.setOnClickListener(v -> {
            dismiss();
            if (dialogInterface != null) {
                dialogInterface.leftBtnInterface();
            }
        });
        btnRight.setOnClickListener(v -> {
            int checked = group.getCheckedRadioButtonId();
            // Anything outside 1..size, including -1 for no selection, yields an empty reason.
            // With three reasons and id 3 checked, the result is reasons.get(2).value.
            String reason = checked > 0 && reasons != null && checked <= reasons.size() ? reasons.get(checked - 1).value : "";
            dismiss();
            if (dialogInterface != null) {
                dialogInterface.rightBtnInterface(reason);
            }
        });
    }
}
