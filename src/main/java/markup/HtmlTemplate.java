package markup;

/** HTML helpers of the PDF documents. */
public final class HtmlTemplate {
    /** The text inside the tags, the first outermost: wrap("x", "u", "b") is {@code <u><b>x</b></u>}. */
    public static String wrap(String text, String... tags) {
        StringBuilder html = new StringBuilder();
        for (String tag : tags) html.append('<').append(tag).append('>');
        html.append(text == null ? "" : text);
        for (int i = tags.length - 1; i >= 0; i--) html.append("</").append(tags[i]).append('>');
        return html.toString();
    }
}
