/*
 * A help entry with a section, a question and an answer, plus a flag for non-GFT POS
 * applicability. In the help view, JSON shows the section's description instead of the section
 * itself.
 */
package com.rennero.connectplus.gst.taxpayerapp.models;

import com.fasterxml.jackson.annotation.JsonView;
import com.rennero.connectplus.gst.taxpayerapp.views.Views;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public class FAQ {
    private Section section;
    @JsonView(Views.HelpView.class)
    private String question;
    @JsonView(Views.HelpView.class)
    private String answer;
    private boolean applicableForNonGftPOS;

    public FAQ(Section section, String question, String answer) {
        // FAQs built without the flag are marked applicable for non-GFT POS.
        this(section, question, answer, true);
    }

    /**
     * The section field has no JsonView annotation, so the section appears in the help view only
     * through this description getter.
     */
    @JsonView(Views.HelpView.class)
    public String getSection() {
        return section.getDescription();
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isApplicableForNonGftPOS() {
        return applicableForNonGftPOS;
    }
}
