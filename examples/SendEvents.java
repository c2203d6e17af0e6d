// Sends a login, a search and a managed event to an analytics collector on localhost.
// Run after `mvn compile`: java -cp target/classes examples/SendEvents.java PORT
import com.lansadex.analytics.openusage.ASEventFactory;
import com.lansadex.analytics.openusage.ILoginEvent;
import com.lansadex.analytics.openusage.IManagedEvent;
import com.lansadex.analytics.openusage.ISearchEvent;

public class SendEvents {
	public static void main(String[] args) {
		ASEventFactory.setConfig("localhost", Integer.parseInt(args[0]), true);

		ILoginEvent login = ASEventFactory.createLoginEvent();
		login.setUserId(42);
		login.setBrowser("Firefox");
		login.sendEvent();

		ISearchEvent search = ASEventFactory.createSearchEvent();
		search.setUserId(42);
		search.setSearchString("quarterly report");
		search.setSearchType("BASIC_SEARCH_TYPE");
		search.sendEvent();

		IManagedEvent purchase = ASEventFactory.createManagedEvent("PURCHASE", "u7");
		purchase.setParameter("AMOUNT", 19.99);
		purchase.getDimensionParameter("PRODUCT").setProperty("NAME", "Widget");
		purchase.sendEvent();
	}
}
