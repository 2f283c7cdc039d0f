package com.LansaRix.KSPartner.MultiSelectLibrary;

import java.util.ArrayList;

/**
 * Searchable multi-select dialog over the mandi products (MultiSelectProductModel). It behaves
 * like MultiSelectDialog (see MultiSelectBaseDialog) and has its own callback type; the callers
 * never set a message for too few selections, so the generic one is used.
 */
public class MultiSelectProductDialog extends MultiSelectBaseDialog<MultiSelectProductDialog> {

    /** Receives the outcome of the dialog. */
    public interface SubmitCallbackListener {
        /** Called with the selected ids and names in list order and the names joined by ", ". */
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        /** Called when the dialog is closed with the negative button or back. */
        void onCancel();
    }

    private SubmitCallbackListener submitCallbackListener;

    public MultiSelectProductDialog multiSelectList(ArrayList<MultiSelectProductModel> list) {
        items = list;
        return this;
    }

    public MultiSelectProductDialog onSubmit(SubmitCallbackListener listener) {
        submitCallbackListener = listener;
        return this;
    }

    @Override
    protected void deliverSelection(ArrayList<Integer> ids, ArrayList<String> names, String dataString) {
        submitCallbackListener.onSelected(ids, names, dataString);
    }

    @Override
    protected void deliverCancel() {
        submitCallbackListener.onCancel();
    }
}
