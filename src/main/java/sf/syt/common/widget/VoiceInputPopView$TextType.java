package sf.syt.common.widget;

public enum VoiceInputPopView$TextType {
    AllText,
    NumberOnly,
    NoCharacter
}
