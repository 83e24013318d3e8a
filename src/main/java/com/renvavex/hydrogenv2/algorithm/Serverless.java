package com.renvavex.hydrogenv2.algorithm;

import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.ProRecord;

/**
 * Deploys the packaged application of a template metadata record to a serverless platform. The
 * implementation is a Spring bean of the platform in use; the deploy configuration record
 * (hgvbe6828) says where and how. Failures are reported as refusals on the result factory.
 */
public interface Serverless {

	/**
	 * Uploads the built jar (at metaSource) under the given name.
	 */
	void publish(ImproveResultFactory resultFactory, String jarName, String metaSource, FGRecord deployRecord);

	/**
	 * Deploys the published application as an online service.
	 */
	void onlineDeploy(ProRecord proRecord, FGRecord deployRecord, ImproveResultFactory resultFactory);

	/**
	 * Deploys the given version of the application for testing.
	 */
	void testDeploy(ProRecord proRecord, ImproveResultFactory resultFactory, String opsType, String version,
			FGRecord deployRecord);

	/**
	 * Stops the running application; remove says whether it is also deleted.
	 */
	void stopApp(FGRecord deployRecord, ImproveResultFactory resultFactory, String opsType, boolean remove);
}
