// Stand-in for a pigeon-generated result entry.
package replies;

public class ResultEntry {
}
