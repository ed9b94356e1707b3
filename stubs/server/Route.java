// Part of the stand-in for the app's backend server: one JSON endpoint.
import org.json.JSONObject;

interface Route {
	JSONObject handle(Req req) throws Exception;
}
