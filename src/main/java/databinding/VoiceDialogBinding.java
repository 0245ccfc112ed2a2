/*
 * Inflates layout voice_dialog and keeps its VoiceView. inflate builds the tree, the private
 * constructor finds the view once, and getRoot returns the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.publics.view.base.VoiceView;

/**
 * View binding of layout voice_dialog (the voice input dialog), written like a generated one.
 */
public final class VoiceDialogBinding {
    /**
     * Kept as a plain View, so unlike the other bindings inflate needs no cast and any root
     * element type works.
     */
    private final View rootView;
    public final VoiceView voiceView;

    private VoiceDialogBinding(View rootView) {
        this.rootView = rootView;
        this.voiceView = rootView.findViewById(R.id.voiceView);
    }

    public View getRoot() {
        return rootView;
    }

    public static VoiceDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VoiceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.voice_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new VoiceDialogBinding(root);
    }
}
