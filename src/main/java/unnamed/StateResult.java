package unnamed;

/** One state value delivered by a StateSource. */
public record StateResult(ResultStatus status) {
}
