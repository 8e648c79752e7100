package cn.midaria.model.response;

/**
 * Reply class ApiClient.findQuestion parses; the service screen reads it as CoListResult.
 */
public class QuestionResult extends CoListResult {
}
