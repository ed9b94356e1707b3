// Part of the stand-in for the app's backend server: placeholder until part 2 supplies its endpoints.
import java.util.Map;

class Culture {
	static void register(Map<String, Route> routes, Store store) {
	}
}
