/*
 * Writes each message held by an IntegrationMsg as one record of a fixed log model, handing the
 * records to the ComplexFusion bean. The single instance is built when the class initializes, and
 * it reads the configured threshold level and looks up the fusion bean at that point, so neither
 * changes afterwards. log picks the threshold in a switch and writes that level's messages and
 * those of every later level. writeMessages filters the messages and fuses them one by one, and
 * buildRecord maps a message onto the model's code, name, level, content and date attributes.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.enun.MessageLevel;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.RecordBuilder;
import com.renvavex.core.service.ComplexFusion;

import java.util.Collection;
import java.util.Date;

/*
 		MessageRecordLogger 提供log()方法，将整合器取回的消息记入特定模型在数据仓库中。
 		模型的MC(代码)在代码中有静态初始化。
 		
 		Message内容过长会被截取前600位，不影响流程走向。
 		
 		MessageRecordLogger 支持记录 DEBUG,INFO, WARN, REFUSE , ERROR 五类消息，
 		从配置的日志级别开始记录该级别及其后的各级别消息
 */
public final class MessageRecordLogger {

	private MessageLevel level = MessageLevel.getMessageLevel(CarbonConfig.getSystemLogger());

	/**
	 * Looked up once when the instance is built, so the Spring context has to be available before
	 * the class is first used.
	 */
	private ComplexFusion fusion = (ComplexFusion) SpringContextUtil.getBean("ComplexFusion");

	private static MessageRecordLogger instance = new MessageRecordLogger();

	public static MessageRecordLogger getInstance() {
		return instance;
	}

	private MessageRecordLogger() {
		
	}

	public final void log(IntegrationMsg msg) {
		// One timestamp and one context are shared by every record written in this call.
		Date currentDate = SystemDateTimeManager.currentDateTime();

		RecordContext context = new RecordContext(modelCode);

		// The cases have no break, so control falls through from the configured level to ERROR:
		// with WARN configured, WARN, REFUSE and ERROR messages are written and DEBUG and INFO
		// messages are skipped.
		switch (level) {
		case DEBUG:
			writeMessages(context, MessageLevel.DEBUG, msg.getDebug(), currentDate);
		case INFO:
			writeMessages(context, MessageLevel.INFO, msg.getInfo(), currentDate);
		case WARN:
			writeMessages(context, MessageLevel.WARN, msg.getWarn(), currentDate);
		case REFUSE:
			writeMessages(context, MessageLevel.REFUSE, msg.getRefuse(), currentDate);
		case ERROR:
			writeMessages(context, MessageLevel.ERROR, msg.getError(), currentDate);
		}
	}

	private void writeMessages(RecordContext context, MessageLevel level, Collection<Message> msgs, Date currentDate) {

		// A level with no message collection writes nothing and the remaining levels still run.
		if (msgs == null) {
			return;
		}
		
		for (Message msg : msgs) {
			// 如果配置文件中的日志模型代码是0 且 msg的modelCode不为空
			// 且 msg的模型不记录运行日志 则不作为日志输出
			if (CarbonConfig.getSystemLoggerAllModel().equals("0")
					&& msg.getModelCode() != null
					&& !MetadataFacade.newFacade().hasRunningLogger(msg.getModelCode())) {
				continue;
			}
			// Each message is fused on its own, with a new RecordSettingsImpl over the shared
			// context.
			fusion.fuseRecord(
					new RecordSettingsImpl(context),
					buildRecord(level, msg , currentDate));
		}
	}

	// 以下模型为日志专用
	private static String modelCode = "abcbe095";

	private static String codeAttribute = "abcb098";

	private static String nameAttribute = "abcb099";

	private static String levelAttribute = "abcb100";

	private static String contentAttribute = "abcb101";

	private static String dateAttribute = "abcb102";
	
	private static FGRecord buildRecord(MessageLevel level, Message msg, Date currentDate) {
		FGRecordBuilder builder = RecordBuilder.create(modelCode);
		builder.putAttribute(codeAttribute, msg.getCode());
		builder.putAttribute(nameAttribute, msg.getName());
		builder.putAttribute(levelAttribute, level.getName());
		//内容过长时截取前600位
		if (msg.getContent().length() > 600) {
			// For example, 750 characters of content keep characters 0 to 599, while content of
			// 600 characters or fewer is stored whole.
			builder.putAttribute(contentAttribute, msg.getContent().substring(0, 600));
		} else {
			builder.putAttribute(contentAttribute, msg.getContent());
		}
		builder.putAttribute(dateAttribute,
				currentDate);
		return builder.getRecord();
	}

}
