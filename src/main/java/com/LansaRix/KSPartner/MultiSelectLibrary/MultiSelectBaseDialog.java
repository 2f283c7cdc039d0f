package com.LansaRix.KSPartner.MultiSelectLibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.LansaRix.KS_Partner.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shared part of MultiSelectDialog and MultiSelectProductDialog: a fluent builder for the title,
 * button texts, selection limits and pre-selected ids, and the dialog itself, a search box above
 * a list of checkable names. Typing filters the list by name (case-insensitive, anywhere in the
 * name); checks survive filtering. The positive button checks the limits, reports the selection
 * and closes; the negative button or back reports a cancel.
 *
 * The same instance is usually built once and shown again on each tap, so it remembers the last
 * submitted selection and opens with it; a cancelled change is forgotten.
 *
 * @param <D> the concrete dialog, so that every builder call returns it
 */
public abstract class MultiSelectBaseDialog<D extends MultiSelectBaseDialog<D>> extends DialogFragment {

    private String title;
    private int titleSize;
    private String positiveText;
    private String negativeText;
    private int minSelectionLimit;
    private int maxSelectionLimit = Integer.MAX_VALUE;
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /** Set by MultiSelectDialog.setMinSelectionMessage; null means the generic limit message. */
    protected String minSelectionMessage;
    /** The list given to multiSelectList; kept by reference, so later additions show up. */
    protected List<? extends MultiSelectModel> items;

    /** Ids checked in the dialog that is open now. */
    private final Set<Integer> checkedIds = new LinkedHashSet<>();

    /** Hands the submitted selection to the concrete dialog's listener. */
    protected abstract void deliverSelection(ArrayList<Integer> ids, ArrayList<String> names, String dataString);

    /** Tells the concrete dialog's listener that the dialog was cancelled. */
    protected abstract void deliverCancel();

    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    public D title(String title) {
        this.title = title;
        return self();
    }

    /** Title text size in sp. */
    public D titleSize(int size) {
        this.titleSize = size;
        return self();
    }

    public D positiveText(String text) {
        this.positiveText = text;
        return self();
    }

    public D negativeText(String text) {
        this.negativeText = text;
        return self();
    }

    public D setMinSelectionLimit(int limit) {
        this.minSelectionLimit = limit;
        return self();
    }

    public D setMaxSelectionLimit(int limit) {
        this.maxSelectionLimit = limit;
        return self();
    }

    /** Ids to show checked the first time; the list is copied. */
    public D preSelectIDsList(ArrayList<Integer> ids) {
        this.selectedIds = new ArrayList<>(ids);
        return self();
    }

    /**
     * A copy that the system recreates (after a rotation, say) has neither the list nor the
     * listener, which belonged to the old screen, so it closes; the field opens it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (items == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * Builds the dialog views in code: a title sized titleSize sp, the search box and the list,
     * with the checks starting from the last submitted selection.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        checkedIds.clear();
        checkedIds.addAll(selectedIds);

        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        titleView.setPadding(padding, padding, padding, 0);

        final ItemAdapter adapter = new ItemAdapter();

        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint(R.string.multi_select_search_hint);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Integer itemId = adapter.getItem(position).getId();
            if (!checkedIds.remove(itemId)) {
                checkedIds.add(itemId);
            }
            adapter.notifyDataSetChanged();
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, 0, padding, 0);
        content.addView(search, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setView(content)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, (d, which) -> deliverCancel())
                .create();
        // Set after show so that a failed limit check keeps the dialog open; the builder's
        // listener would always dismiss it.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> submit()));
        return dialog;
    }

    /**
     * Collects the checked items in list order, checks the count against the limits (a toast
     * and the dialog stays open when it is outside them), remembers the selection for the next
     * show, reports it and closes.
     */
    private void submit() {
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (MultiSelectModel item : items) {
            if (checkedIds.contains(item.getId())) {
                ids.add(item.getId());
                names.add(item.getName());
            }
        }
        if (ids.size() < minSelectionLimit || ids.size() > maxSelectionLimit) {
            String message = ids.size() < minSelectionLimit && minSelectionMessage != null
                    ? minSelectionMessage
                    : getString(R.string.multi_select_limit_message, minSelectionLimit, maxSelectionLimit);
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        selectedIds = ids;
        deliverSelection(ids, names, TextUtils.join(", ", names));
        dismiss();
    }

    /** Back or a touch outside the dialog counts as cancel too. */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        deliverCancel();
    }

    /**
     * Shows the items whose name contains the search text, each as a checkable row that
     * reflects checkedIds.
     */
    private class ItemAdapter extends BaseAdapter {

        private final List<MultiSelectModel> shown = new ArrayList<>();

        ItemAdapter() {
            filter("");
        }

        void filter(String query) {
            String needle = query.trim().toLowerCase(Locale.getDefault());
            shown.clear();
            for (MultiSelectModel item : items) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(needle)) {
                    shown.add(item);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public MultiSelectModel getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return shown.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = (CheckedTextView) convertView;
            if (row == null) {
                row = (CheckedTextView) View.inflate(parent.getContext(),
                        android.R.layout.simple_list_item_multiple_choice, null);
            }
            MultiSelectModel item = shown.get(position);
            row.setText(item.getName());
            row.setChecked(checkedIds.contains(item.getId()));
            return row;
        }
    }
}
