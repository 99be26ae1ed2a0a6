package journeymap.api.v2.common.tuple;

/**
 * Two values handed on together.
 */
public record Tuple2<A, B>(A a, B b)
{
}
