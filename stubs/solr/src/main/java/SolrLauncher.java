import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.apache.solr.client.solrj.embedded.JettyConfig;

/**
 * Launcher for the real Solr 8.11.4 server that solr-core carries (a run and test host, not part of
 * the service): serves the cores of a solr home under /solr until the process is stopped.
 * Usage: SolrLauncher SOLR_HOME HOST PORT
 */
public class SolrLauncher {

	public static void main(String[] args) throws Exception {
		JettySolrRunner solr = new JettySolrRunner(args[0], JettyConfig.builder()
			.setHost(args[1])
			.setPort(Integer.parseInt(args[2]))
			.setContext("/solr")
			.build());
		solr.start();
		Thread.currentThread().join();
	}
}
