// Stand-in for the lljjcoder picker library: settings of the JD-style picker (levels shown).
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    public enum ShowType { PRO_CITY_DIS }

    /** PRO_CITY_DIS is the only type, and the picker always shows all three levels. */
    public void setShowType(ShowType showType) {
    }

    public static class Builder {
        public JDCityConfig build() { return new JDCityConfig(); }
    }
}
