// The page side of the app's bridge: the app registers "injectedObject" and calls these back.
function send(event, data) {
    if (window.injectedObject) {
        window.injectedObject.setJsContent(event, data);
    }
}

// Asked on the back key: 1 lets the app offer to leave.
function back_home() {
    return 1;
}

// Called when a reward video has been watched.
function continue_game() {
    document.getElementById('status').textContent = '奖励已领取，继续游戏';
}
