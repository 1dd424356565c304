package game;

/**
 * One game action, read from a "type=attrs" pair of the data tables, e.g. "goto=3,142,88".
 */
public class itemAction {
    private String type;
    private int[] attr;

    public itemAction(String _type, String _attrs) {
        type = _type;
        // The attrs are comma-separated numbers: "3,142,88" gives {3,142,88}.
        attr = gameData.splitInt(_attrs, ",");
    }

    public String getType() {
        return type;
    }

    public int[] getAttr() {
        return attr;
    }
}
