/*
 * Groups three integer code constants shared through an interface.
 */
package unnamed;

public interface StatusCodes3 {

    int CODE_PRIMARY = 10102;
    int CODE_SECONDARY = 10129;
    int CODE_TERTIARY = 10103;
}
