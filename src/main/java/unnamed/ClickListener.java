package unnamed;

/**
 * Receives the drawable id of the option tapped in a strip filled by ImageUtils.
 */
public interface ClickListener {

    void onPrimary(int resId);

    void onSecondary(int resId);

    void onTertiary(int resId);

}
