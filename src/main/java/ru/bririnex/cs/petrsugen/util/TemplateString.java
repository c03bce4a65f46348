package ru.bririnex.cs.petrsugen.util;

import java.util.regex.Matcher;

/**
 * Template String class has string data and some methods for it.
 * 
 * 
 */
public class TemplateString {
    private String template;
    /**
     * Kept for resetToInitValue. The no-arg constructor leaves it null, so a reset there sets the
     * template to null.
     */
    private String initValue;

    /**
     *
     * @param template Use specified template.
     */
    public TemplateString(String template) {
        this.template = template;
        initValue = this.template;
    }

    /**
     * Create the string with an empty value.
     */
    public TemplateString() {
        template = "";
    }

    public void resetToInitValue() {
        template = initValue;
    }

    public void replaceAll(String regex, String replacement) {
        template = template.replaceAll(regex, replacement);
    }

    public void replaceAllEscapingQuotes(String regex, String replacement) {
        // Each '"' in replacement, and each backslash-quote already in the template, ends up as
        // three backslashes and a quote.
        replacement = replacement.replaceAll("\"", "\\\\\\\\\"");
    template = template.replaceAll(regex, replacement);
        template = template.replaceAll("\\\\\\\"", "\\\\\\\\\\\\\"");

    }

    /**
     *
     * @param tag The tag where to insert
     * @param context
     */
    public void insertIntoPlaceholder(String tag, String context) {
        // The tag is kept after the inserted text, so later inserts go after earlier ones:
        // inserting "a" then "b" gives "ab" before the tag.
        template = template.replaceFirst(tag, Matcher.quoteReplacement(context + tag));
    }
    
    public void replaceTag(String tag, String replacement) {
        // The replacement is copied as it is, '$' and '\' included.
        replacement = Matcher.quoteReplacement(replacement);
        template = template.replaceAll(tag, replacement);
    }
    public void concat(String s) {
        this.template = this.template.concat(s);
    }

    /**
     * Clears leftover <@...@> and <%...%> placeholders whose name starts with a letter.
     */
    public void removeTags() {
        String regex = "<@[a-zA-Z][^@>]*@>";
        template = template.replaceAll(regex, "");
        regex = "<%[a-zA-Z][^%>]*%>";
        template = template.replaceAll(regex, "");
    }


    /**
     *
     * @return Return the current template string's value.
     */
    public String getString() {
        return template;
    }

}
