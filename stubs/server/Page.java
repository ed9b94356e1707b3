// Part of the stand-in for the app's backend server: a web page (HTML) served under a path prefix.
interface Page {
	String html(Req req) throws Exception;
}
