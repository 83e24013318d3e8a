/*
 * Template for a model handler that hands its second round to rules. Placeholders supply the
 * package, the bean name, the class name and the session name, and the generated bean passes every
 * call to KIEHelper.
 */
package ${basePackgeName};

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.kie.KIEHelper;

import org.kie.api.KieServices;
import org.springframework.stereotype.Repository;

/**
 * The record handler of a model whose second-round rules are its impsecond drl, run in its kmodule.xml session.
 */
@Repository("${componentName}")
public class ${bnbClassName} implements SecondRoundImproveFuncGroup {

	@Override
	public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus fgRecordComplexus,
			ImproveResultFactory improveResultFactory) {
		// Each call opens a new session from the classpath container. For project p and session s,
		// the session name is p-ks-s-imp-second.
		KIEHelper.getImproveFGResultFromKIE(context, proRecord, fgRecordComplexus, improveResultFactory,
				KieServices.Factory.get().getKieClasspathContainer().newKieSession("${projectName}-ks-${sessionName}-imp-second"));
	}
}
