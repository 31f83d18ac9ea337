package tasks;

/** The source handed to MultiWrapper's counter role (kind 17); it carries nothing that role reads. */
public class CounterSource {
}
