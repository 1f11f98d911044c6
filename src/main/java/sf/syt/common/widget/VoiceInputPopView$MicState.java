package sf.syt.common.widget;

enum VoiceInputPopView$MicState {
    Idle, Working, Recogniting
}
