package materialres;

import com.pelmeza.client.R;

/**
 * Ids of views inside Material Components layouts.
 */

public abstract class MaterialIds
{
    public static int design_bottom_sheet = R.id.design_bottom_sheet;
}
