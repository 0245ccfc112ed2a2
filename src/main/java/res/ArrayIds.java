package res;

import com.pelsatro.goddess.R;

/** Array resources of the player controls. */
public class ArrayIds {
    public static int ratio_modes = R.array.ratio_modes;
}
