/*
 * Shows the answer options of one survey question as rows with radio buttons and keeps a single
 * selection. A click on a row's button goes through OptionClickListener to setSelectedPosition.
 * That method marks the position in checkedStates, hands the index to the static setter of the
 * first or second survey fragment, chosen by questionType, and triggers a redraw. getView then
 * reads checkedStates to check or clear each button.
 */
package com.huawei.wings.ota.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wings.ota.R;
import com.huawei.wings.ota.bean.NpsBean.ResponseDataBean.NpsContentBean.QuestionsBean.OptionsBean;
import com.huawei.wings.ota.report.Logger;
import com.huawei.wings.ota.ui.fragment.NpsTheFirstFragment;
import com.huawei.wings.ota.ui.fragment.NpsTheSecondFragment;

import java.util.HashMap;
import java.util.List;

public class NpsOptionAdapter extends BaseAdapter {
    private final String tag = NpsOptionAdapter.class.getSimpleName();
    /**
     * Maps position to checked flag; a missing entry counts as unchecked, and after any selection
     * every position below getCount holds a value.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private Context context;
    private List<OptionsBean> options;
    /**
     * 1 reports the selection to NpsTheFirstFragment and 2 to NpsTheSecondFragment; any other
     * value keeps it only in this adapter.
     */
    private int questionType;

    public NpsOptionAdapter(Context context, List<OptionsBean> options, int questionType) {
        this.context = context;
        this.options = options;
        this.questionType = questionType;
    }

    /**
     * Clears every position before setting one, so only one stays checked: choosing 2 in a list of
     * 4 leaves {0=false, 1=false, 2=true, 3=false}.
     */
    public void setSelectedPosition(int position) {
        for(int i = 0; i < this.getCount(); ++i) {
            this.checkedStates.put(i, false);
        }

        this.checkedStates.put(position, true);
        Logger.info(this.tag, "getView position ==" + position);
        int type = this.questionType;
        if (1 == type) {
            NpsTheFirstFragment.setSelectedOptionIndex(position);
        } else if (2 == type) {
            NpsTheSecondFragment.setSelectedOptionIndex(position);
        }

        this.notifyDataSetChanged();
    }

    public int getCount() {
        // A null option list reads as empty.
        return this.options == null ? 0 : this.options.size();
    }

    public Object getItem(int position) {
        return this.options.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NpsOptionAdapter.NpsOptionViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.nps_list_item, parent, false);
            holder = new NpsOptionAdapter.NpsOptionViewHolder();
            holder.contentText = convertView.findViewById(R.id.nps_item_content_tv);
            holder.radioButton = convertView.findViewById(R.id.nps_item_rb);
            convertView.setTag(holder);
        } else {
            holder = (NpsOptionAdapter.NpsOptionViewHolder)convertView.getTag();
        }

        // A new listener is bound on each call because a recycled row may now stand at a different
        // position.
        holder.radioButton.setOnClickListener(new OptionClickListener(this, position));
        // Sets the state both ways so a recycled button does not keep the previous row's check.
        if (this.checkedStates.get(position) != null && this.checkedStates.get(position)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        // The remark is appended right after the name with no separator, and only when the name is
        // present: name "Other" and remark "(text)" give "Other(text)".
        if (this.options.get(position) != null && this.options.get(position).getName() != null) {
            String text = this.options.get(position).getName();
            if (this.options.get(position).getRemark() != null) {
                text = text + this.options.get(position).getRemark();
            }

            holder.contentText.setText(text);
        }

        return convertView;
    }

    class NpsOptionViewHolder {
        private RadioButton radioButton;
        private TextView contentText;
    }
}
