/*
 * Single-callback interface, which LazyFragment implements with an empty onLazyLoad.
 */
package app.search.ui;

public interface LazyLoadListener {

    void onLazyLoad();


}
