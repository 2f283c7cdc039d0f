package com.LansaRix.KSPartner.MultiSelectLibrary;

import java.util.ArrayList;

/**
 * Searchable multi-select dialog over MultiSelectModel items (mandi types, crops, brands, product
 * types and varieties). The behaviour is in MultiSelectBaseDialog; this class adds the typed
 * list, the callback and the caller's message for too few selections.
 */
public class MultiSelectDialog extends MultiSelectBaseDialog<MultiSelectDialog> {

    /** Receives the outcome of the dialog. */
    public interface SubmitCallbackListener {
        /** Called with the selected ids and names in list order and the names joined by ", ". */
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        /** Called when the dialog is closed with the negative button or back. */
        void onCancel();
    }

    private SubmitCallbackListener submitCallbackListener;

    /** Text of the toast shown when fewer than the minimum number of items are checked. */
    public MultiSelectDialog setMinSelectionMessage(String message) {
        minSelectionMessage = message;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> list) {
        items = list;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener listener) {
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
