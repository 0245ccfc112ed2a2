/*
 * Abstract fragment that runs the subclass's loadData at most once per view. onCreateView builds
 * the view through createView, marks viewCreated and then calls tryLoad. Callers may call tryLoad
 * again later, but it acts only while a view exists and nothing has been loaded. onResumeLoad and
 * onPauseLoad forward to onShow and onHide, and onLazyLoad does nothing here.
 */
package app.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 支持懒加载Fragment
 */
public abstract class LazyFragment<T> extends Fragment implements LazyLoadListener {


    /**
     * 标记数据是否已经加载了
     */
    public boolean dataLoaded = false;

    public boolean viewCreated = false;

    public Object tag;


    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    public abstract void onShow();

    public void onResumeLoad() {
        onShow();
    }

    public void onHide() {
    }


    @Override
    public void onLazyLoad() {


    }

    public void tryLoad() {
        // Runs loadData at most once per created view; onDestroyView resets dataLoaded, so a
        // recreated view reloads.
        if (viewCreated && !dataLoaded) {
            loadData();
            dataLoaded = true;
        }
    }

    public void onPauseLoad() {
        onHide();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = createView(inflater, container, savedInstanceState);
        // Must be set before tryLoad, because tryLoad does nothing while viewCreated is false.
        viewCreated = true;
        tryLoad();
        return view;
    }

    public abstract void loadData();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }


}
