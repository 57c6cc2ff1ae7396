package pack.tests.basics.overwirte;

// Inherits Super's implementation of Face.run
public class Sub extends Super {
}
