package unnamed;

import org.json.JSONObject;

public final class JsonValues {
   /** The number at key, or null when it is missing, JSON null, not a number or not finite. */
   public static Double optDoubleOrNull(JSONObject json, String key) {
      double value = json.optDouble(key);
      return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
   }
}
