package com.pelmeza.client.parseddata;

import java.util.List;

public class OnboardingLanguages {
    public List<Language> languages;
}
