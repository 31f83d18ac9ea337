// Stand-in for a pigeon-generated result record.
package replies;

public class ResultRecord {
}
