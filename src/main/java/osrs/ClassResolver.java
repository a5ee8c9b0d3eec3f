package osrs;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a remote config response (RemoteConfig): the bytes as UTF-8 text, json the object it
 * holds (null when the text is not a JSON object).
 */
final class ClassResolver {

   JSONObject json;

   ClassResolver(byte[] data) throws UnsupportedEncodingException {
      String text = new String(data, "UTF-8");
      try {
         this.json = new JSONObject(text);
      } catch (JSONException e) {
         // Text that is not a JSON object leaves json null instead of failing the caller.
         this.json = null;
      }
   }
}
