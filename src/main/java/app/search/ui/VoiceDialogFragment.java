/*
 * Shows a full-width voice input panel at the bottom of the screen. onCreateView inflates the
 * layout, takes its VoiceView, attaches a results listener and starts voice input, in that order.
 * A result or the destruction of the dialog's view detaches the listener and destroys the
 * VoiceView.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.pelsatro.goddess.publics.view.base.VoiceView;

import app.res.DimenIds;
import databinding.VoiceDialogBinding;
import log.Logger;

public class VoiceDialogFragment extends DialogFragment {

    public VoiceDialogBinding binding;
    public VoiceView voiceView;

    private void startVoice() {
        voiceView.initVoice();
    }

    public interface VoiceCallback {
    }

    public static VoiceCallback getResultListener() {
        return null;
    }

    public final void setupResultsListener() {
        // onResult detaches the listener and destroys the voice view but leaves the field set, so
        // onDestroyView later makes the same two calls again.
        voiceView.setResultsListener(new VoiceView.ResultsListener() {
            @Override
            public void onClose() {
                Logger.error("onClose");
                getResultListener();
            }

            @Override
            public void onResult(String s) {
                Logger.error("result" + s);
                if (voiceView != null) {
                    Logger.error("voiceView111");
                    voiceView.setResultsListener(null);
                    voiceView.onDestroy();
                }
                getResultListener();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VoiceDialogBinding.inflate(getLayoutInflater());
        voiceView = binding.voiceView;
        setupResultsListener();
        // The listener is attached before voice input starts, so the first result reaches it.
        startVoice();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.error("onDestroyView");
        // The listener is cleared before onDestroy so no callback reaches this fragment after its
        // view is gone.
        if (voiceView != null) {
            Logger.error("销毁voiceView");
            voiceView.setResultsListener(null);
            voiceView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, when the dialog window exists; bottom gravity
        // with match-parent width gives a full-width panel at the bottom of the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(DimenIds.dimenItemUpperA);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM; // 底部
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.error("onViewCreated");
    }
}
