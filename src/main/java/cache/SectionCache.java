package cache;

import app.history.row.FilterState;

import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a home tab loaded for one group: its sections (titles and the header), the titles, the group, and per title
 * id the movies loaded, whether a load is running, and the title's section index. itemsById and loadingById are the
 * same maps as movieMap and loadingMap.
 */
public class SectionCache {
    public List<FilterState> sections = new ArrayList<>();
    public List<GatherName.TitleName> titleNames = new ArrayList<>();
    public VodMovieGroup group;
    public final Map<Integer, List<Movie>> movieMap = new HashMap<>();
    public final Map<Integer, Boolean> loadingMap = new HashMap<>();
    public final Map<Integer, Integer> indexMap = new HashMap<>();
    public final Map<Integer, List<Movie>> itemsById = movieMap;
    public final Map<Integer, Boolean> loadingById = loadingMap;
}
