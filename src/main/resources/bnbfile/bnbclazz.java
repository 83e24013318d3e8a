/*
 * A source template: the ${...} placeholders are filled in to make one class per model, and that
 * class registers as a Spring repository bean under the component name.
 */
package ${basePackgeName};

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.fg.SecondRoundImproveFuncGroup;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.ProRecord;

import org.springframework.stereotype.Repository;

/**
 * The record handler of a model: a bean named after the model and its program.
 */
@Repository("${componentName}")
public class ${bnbClassName} implements SecondRoundImproveFuncGroup {

	// Left empty, so the second round changes nothing unless code is added to the generated class.
	@Override
	public void secondImprove(FuncGroupContext context, ProRecord proRecord, FGRecordComplexus fgRecordComplexus,
			ImproveResultFactory improveResultFactory) {
	}
}
